/*
 * Holds the state shared by pipeline stages: a name, a numeric type, a log tag, a listener,
 * enabled and ended flags, and a copy of the configuration bundle. Subclasses fill the handlers
 * map, and setParameter passes each named value to its handler. Configure clears both flags,
 * release only sets ended, and start and stop do nothing here.
 */
package com.cylara.acsdk.media;

import android.os.Bundle;

import com.cylara.utils.LogHelper;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseStage implements Filter2
{
    protected final Filter2 listener;
    protected final String tag;
    protected final int type;
    protected final Map<String, Consumer> handlers = new HashMap<>();
    protected boolean active = false;
    protected boolean ended = false;
    protected Bundle params = null;

    public final String name;

    public BaseStage(String name, int type, Filter2 listener)
    {
        this.name = name;
        this.type = type;
        this.listener = listener;
        // Type 1 gives "[a]", type 2 gives "[v]", and any other type gives "[m]".
        this.tag = type == 1 ? "[a]" : (type == 2 ? "[v]" : "[m]");
    }

    @Override
    public void configure(Bundle params)
    {
        active = false;
        ended = false;
        this.params = new Bundle(params);
    }

    @Override
    public void start()
    {

    }

    @Override
    public void stop()
    {

    }

    @Override
    public void release()
    {
        ended = true;
    }

    @Override
    public void setEnabled(boolean value)
    {
        active = value;
    }

    @Override
    public final void setParameter(String name, Object value)
    {
        try
        {
            Consumer handler = handlers.get(name);
            // Names with no handler are ignored. A handler exception is logged under the stage
            // name and never reaches the caller.
            if (handler != null)
            {
                handler.accept(value);
            }
        }
        catch (Exception e)
        {
            LogHelper.error(this.name, e.toString());
            e.printStackTrace();
        }
    }
}
