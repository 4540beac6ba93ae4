/*
 * Derives device identifiers from network interfaces and system properties. getInterfaceInfos
 * lists each non-loopback, non-link-local IPv4 address on an interface named with a wlan, eth, br
 * or en prefix as "name&mac&ip". getIpAddress and getMacAddress pick fields from those entries.
 * getBoxId prefers the persist.sys.boxid property, otherwise builds an id from a Settings value, a
 * MAC address or a random UUID and writes it back to that property. getCachedBoxId computes it
 * once per process through a lazy holder class.
 */
package com.cylara.utils;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.provider.Settings;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

public final class DeviceHelper
{
	public static String getIpAddress()
	{
		// Uses the first entry, whose order follows the system's interface enumeration rather than
		// prefix priority.
		List<String> interfaces = getInterfaceInfos();
		if (interfaces != null && !interfaces.isEmpty())
		{
			String[] pieces = interfaces.get(0).split("&");
			return pieces[2];
		}
		return "0.0.0.0";
	}

	/**
	 * A property value such as "aa:bb:cc:dd:ee:ff" or a UUID is returned as it is. Otherwise the
	 * Settings value, then the interface MAC, must pass the MAC test; getMacAddress's fallback
	 * string is UUID-shaped and fails it, so a device with no usable interface gets a random UUID.
	 * The new id is stored and read back, with itself as the default.
	 */
	public static synchronized String getBoxId(final Context context)
	{
		String boxid = "00000000-0000-0000-C000-000000000046";
		try
		{
			Class<?> clazz = ReflectUtils.forName("android.os.SystemProperties");

			boxid = (String) ReflectUtils.invokeStatic(clazz, "get", "persist.sys.boxid", "");

			if (isMacAddress(boxid) || isUuid(boxid))
			{
				return boxid;
			}
			else
			{
				boxid = Settings.Global.getString(context.getContentResolver(), "gray_boxid");

				if (!isMacAddress(boxid))
				{
					boxid = getMacAddress();
				}

				if (!isMacAddress(boxid))
				{
					boxid = UUID.randomUUID().toString();
				}

				ReflectUtils.invokeStatic(clazz, "set", "persist.sys.boxid", boxid);

				return (String) ReflectUtils.invokeStatic(clazz, "get", "persist.sys.boxid", boxid);
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			LogHelper.error("DeviceHelper", e.toString());
		}

		// After a failure boxid holds whatever was last assigned and is kept only if it looks like
		// a MAC; otherwise getMacAddress supplies one, possibly its fixed fallback.
		if (!isMacAddress(boxid))
		{
			boxid = getMacAddress();
		}
		return boxid;
	}

	private static String getMacAddress()
	{
		// Every entry is logged; then prefix order decides, so a wlan entry wins over eth, br and
		// en whatever the enumeration order.
		List<String> interfaces = getInterfaceInfos();

		String interfaceInfo = "";

		if (interfaces != null && !interfaces.isEmpty())
		{
			for (String li : interfaces)
			{
				LogHelper.info("DeviceHelper", li);
			}

			interfaceInfo = findPrefixedInterface(interfaces);
		}
		if (interfaceInfo.isEmpty())
		{
			interfaceInfo = "00000000-0000-0000-C000-000000000046";
		}
		else
		{
			String[] pieces = interfaceInfo.split("&");
			interfaceInfo = pieces[1];
		}
		return interfaceInfo;
	}

	private static String findPrefixedInterface(final List<String> interfaces)
	{
		for (String prefix : interfacePrefixes)
		{
			for (String li : interfaces)
			{
				if (li.startsWith(prefix))
				{
					return li;
				}
			}
		}
		return "";
	}

	private static boolean isMacAddress(final String boxid)
	{
		// Checks shape only: '.' matches any character, so "zz:zz:zz:zz:zz:zz" also passes, and
		// Pattern.matches requires the whole string to match.
		String macRegex = "..:..:..:..:..:..";
		return boxid != null && Pattern.matches(macRegex, boxid);
	}

	private static boolean isUuid(final String boxid)
	{
		String uuidRegex = "[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}";
		return boxid != null && Pattern.matches(uuidRegex, boxid);
	}

	private static boolean isIpv4(final InetAddress address)
	{
		// IPv4 addresses give 4 bytes and IPv6 addresses 16.
		byte[] bv4 = address.getAddress();
		return bv4 != null && bv4.length == 4;
	}

	public static List<String> getInterfaceInfos()
	{
		List<String> result = new LinkedList<>();

		try
		{
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

			while (interfaces.hasMoreElements())
			{
				NetworkInterface ni = interfaces.nextElement();
				String iname = ni.getName().toLowerCase();
				if (isInterfaceAllowed(iname))
				{
					Enumeration<InetAddress> addresses = ni.getInetAddresses();

					while (addresses.hasMoreElements())
					{
						InetAddress ia = addresses.nextElement();

						LogHelper.info("DeviceHelper", "[" + iname + "]" + ia + ", isIpv4=" + isIpv4(ia)
								+ ", isLoopbackAddress=" + ia.isLoopbackAddress() + ", isLinkLocalAddress="
								+ ia.isLinkLocalAddress());

						if (!ia.isLoopbackAddress() && !ia.isLinkLocalAddress() && isIpv4(ia))
						{
							byte[] macAddress = ni.getHardwareAddress();
							// Interfaces without a 6-byte hardware address are skipped even when
							// their IP qualifies.
							if (macAddress != null && macAddress.length == 6)
							{
								String infoEntry = String.format("%s&%02x:%02x:%02x:%02x:%02x:%02x&%s", iname,
										macAddress[0], macAddress[1], macAddress[2], macAddress[3], macAddress[4],
										macAddress[5], ia.getHostAddress());

								result.add(infoEntry);
							}
						}
					}
				}
			}
		}
		catch (SocketException e)
		{
			// Entries collected before the error are still returned.
			LogHelper.error("DeviceHelper", e.toString());
		}
		return result;
	}

	private static boolean isInterfaceAllowed(final String name)
	{
		for (String prefix : interfacePrefixes)
		{
			if (name.startsWith(prefix))
			{
				return true;
			}
		}
		return false;
	}

	private static final Object stubA;
	private static final Object stubB;

	static
	{
		stubB = StubFactory.newStubB();
		stubA = StubFactory.newStubA();
	}

	private static class StubFactory
	{
		public static Object newStubA()
		{
			return new IInterface()
			{
				@Override
				public IBinder asBinder()
				{
					return null;
				}
			};
		}

		public static Object newStubB()
		{
			return new IInterface()
			{
				@Override
				public IBinder asBinder()
				{
					return null;
				}
			};
		}
	}

	public static String getCachedBoxId()
	{
		return BoxIdHolder.getBoxId();
	}

	private static class BoxIdHolder
	{
		/**
		 * Initialised on the first getCachedBoxId call and never recomputed, so AppContextHolder
		 * must already hold the context by then.
		 */
		private static final String boxId = DeviceHelper.getBoxId(AppContextHolder.getContext());

		static String getBoxId()
		{
			return boxId;
		}
	}

	/**
	 * List order is the priority findPrefixedInterface applies.
	 */
	private static final List<String> interfacePrefixes;

	private static List<String> createInterfacePrefixes()
	{
		List<String> interfaces = new ArrayList<>(10);
		interfaces.add("wlan");
		interfaces.add("eth");
		interfaces.add("br");
		interfaces.add("en");
		return interfaces;
	}

	static
	{
		interfacePrefixes = createInterfacePrefixes();
	}
}
