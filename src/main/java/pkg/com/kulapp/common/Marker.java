package pkg.com.kulapp.common;

/**
 * Empty marker interface.
 */
public interface Marker {}
