/*
 * Pipeline stage whose process ignores the frame and returns false, ending a chain there.
 */
package com.cylara.acsdk.media;

public final class FakeFilter extends BaseStage{

    public FakeFilter(int pin) {
        super("FakeFilter", pin, null);
    }

    @Override
    public boolean process(Object frame)
    {
        return false;
    }
}
