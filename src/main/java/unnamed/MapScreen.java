package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Level's boss with its own look: same entry, corner phases, bullets and exit. Only the loader and
 * the release differ.
 */
public final class MapScreen extends Level {

	/**
	 * Level's constructor calls loadAssets, so the override below runs before any field of this
	 * class would be initialised; it uses none.
	 */
	public MapScreen(int maxHealth) {
		super(maxHealth);
	}

	public final void loadAssets() {
		// As Level: a 128-pixel-wide screen loads only the boss image; larger screens also load the
		// two lightning images into slots 1 and 2.
		if (GameConfig.screenWidth == 128) {
			this.images = new Image[1];
		} else {
			this.images = new Image[3];
		}
		try {
			// Frame 0 is the only frame kept; the empty image list means the sheet loads no images
			// of its own.
			int[] frameIndices = new int[] { 0 };
			int[] imageIndices = new int[0];
			this.images[0] = Draw.loadImage(new StringBuffer()
					.append(GameConfig.resourcePrefix).append("boss7")
					.toString());
			if (GameConfig.screenWidth != 128) {
				this.images[1] = Draw.loadImage(new StringBuffer()
						.append(GameConfig.resourcePrefix).append("lightning")
						.toString());
				this.images[2] = Draw.loadImage(new StringBuffer()
						.append(GameConfig.resourcePrefix).append("light2")
						.toString());
			}
			this.sheet = new FrameSet();
			// Reads only frame 0 and loads no sheet images; they are supplied just below.
			this.sheet.load(new StringBuffer()
					.append(GameConfig.resourcePrefix).append("boss7.dat")
					.toString(), frameIndices, imageIndices);
			// The sheet has an image slot for each of its entries, so the image count here must
			// not exceed that.
			for (int i = 0; i < this.images.length; ++i) {
				this.sheet.setImage(i, this.images[i]);
			}
			this.animation = new AnimationPlayer(this.sheet);
			// Must follow the line above, since it plays through this.animation.
			this.setSequence(0, true);

			// Level's bullets, read by EdgeSprite as owner.lightningBallImage.
			this.lightningBallImage = Draw.loadImage(new StringBuffer()
					.append(GameConfig.resourcePrefix).append("lightningball")
					.toString());
		} catch (Exception e) {
			// A failure is only printed. Fields set before it stay set and later ones stay null,
			// so a later call on them may fail.
			e.printStackTrace();
		}
	}

	public final void dispose() {
		System.out.println("release boss  7 ");
		// Level's release follows and prints its own line.
		super.dispose();
	}
}
