package com.cylara.utils;

import java.lang.reflect.Method;

/**
 * Reflection helpers for platform methods that are hidden or newer than the compile level. The
 * method is picked by name and by arguments; boxed arguments match primitive parameters.
 */
public final class ReflectUtils
{
	private ReflectUtils()
	{
	}

	public static Class<?> forName(final String className) throws ClassNotFoundException
	{
		return Class.forName(className);
	}

	public static Object invokeStatic(final Class<?> clazz, final String name, final Object... args) throws Exception
	{
		// The class must declare or inherit a static method matching the arguments; invoke passes
		// a null target.
		return findMethod(clazz, name, args).invoke(null, args);
	}

	public static Object invokeVirtual(final Object target, final String name, final Object... args) throws Exception
	{
		return findMethod(target.getClass(), name, args).invoke(target, args);
	}

	private static Method findMethod(final Class<?> clazz, final String name, final Object[] args)
			throws NoSuchMethodException
	{
		// Walks up the superclasses, so inherited private methods are found too.
		for (Class<?> c = clazz; c != null; c = c.getSuperclass())
		{
			for (Method method : c.getDeclaredMethods())
			{
				// The first match wins; with overloads the declaration order decides.
				if (method.getName().equals(name) && matches(method.getParameterTypes(), args))
				{
					// Needed for private and hidden methods.
					method.setAccessible(true);
					return method;
				}
			}
		}
		throw new NoSuchMethodException(clazz.getName() + "." + name);
	}

	private static boolean matches(final Class<?>[] types, final Object[] args)
	{
		if (types.length != args.length)
		{
			return false;
		}
		for (int i = 0; i < types.length; i++)
		{
			// A null argument matches any reference parameter, but no primitive one.
			if (args[i] == null)
			{
				if (types[i].isPrimitive())
				{
					return false;
				}
			}
			else if (!box(types[i]).isInstance(args[i]))
			{
				return false;
			}
		}
		return true;
	}

	private static Class<?> box(final Class<?> type)
	{
		if (!type.isPrimitive())
		{
			return type;
		}
		if (type == int.class) return Integer.class;
		if (type == long.class) return Long.class;
		if (type == boolean.class) return Boolean.class;
		if (type == float.class) return Float.class;
		if (type == double.class) return Double.class;
		if (type == short.class) return Short.class;
		if (type == byte.class) return Byte.class;
		if (type == char.class) return Character.class;
		return Void.class;
	}
}
