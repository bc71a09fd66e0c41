package jp.ac.selvevia.ddbj.UME.action;

/**
 * Marker for actions run as a Runnable. It adds no methods.
 */
public interface Launchable extends Runnable 
{
    // Nothing to put here.
}
