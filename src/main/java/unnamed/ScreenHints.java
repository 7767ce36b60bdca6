package unnamed;

/**
 * Lets TextPager.draw suppress its text: lines are drawn only when hints is null or isHidden()
 * returns false.
 */
public interface ScreenHints {
	/**
	 * True hides TextPager's lines for that draw only.
	 */
	boolean isHidden();
}
