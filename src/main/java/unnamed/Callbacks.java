package unnamed;

/**
 * Hook for FrameSet's layer types 4 and 5. Nothing implements it, and FrameSet never sets or
 * reads its field.
 */
public interface Callbacks {
}
