package com.privilin.hmcp.beans;

/**
 * One resolution the cloud stream offers; defaultChoice is "1" for the one in use.
 */
public class ResolutionInfo {
    public String name;
    /**
     * This is a string, not a boolean. chooseResolution sets exactly one entry to "1" and the rest
     * to "0".
     */
    public String defaultChoice;
}
