/*
 * Loads a binary animation resource into per-frame piece tables, sequences, image entries with
 * source regions, and string tables, then draws frame pieces through a MIDP Graphics or returns
 * their rectangles. load must run first, because it allocates frames, imageEntries, images and
 * strings, which every other method reads. drawFrame looks up a sequence entry that supplies a
 * piece and an offset, and drawFrameParts walks that piece's layers, recursing for nested pieces.
 * Images are cached in the images array: loadImage fills empty slots from the entry path, setImage
 * can supply them, and releaseImages clears them. getPart and getParts apply the same mirror
 * arithmetic to the piece's stored rectangles.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FrameSet {

	/**
	 * Each loaded frame is Object[3]: [0] is the piece table and [1] the sequences (entry lists).
	 * Frames left out by load's frameIndices stay null.
	 */
	public Object[][] frames;
	// maps the combined flip flags to drawRegion transforms
	private byte[] flipMap = { 0, 6, 2, 4, 1, 7, 3, 5 };
	/**
	 * One entry per image: [0] is the resource path handed to Image.createImage and [1] a
	 * short[][] of x, y, w, h source regions, chosen by a layer's region byte.
	 */
	private Object[][] imageEntries;
	/**
	 * Cache parallel to imageEntries; a null slot is filled on demand by loadImage.
	 */
	public Image[] images;
	/**
	 * Text tables indexed first by table and then by string, both taken from a drawString layer's
	 * first two bytes.
	 */
	private String[][] strings;
	private Callbacks callbacks;
	/**
	 * True only after load has read the whole file without an exception.
	 */
	private boolean loaded;
	/**
	 * Face 0 and style 0 are the MIDP system face and plain style; size 8 is Font.SIZE_SMALL.
	 */
	private static Font fontSmall = Font.getFont(0, 0, 8);
	/**
	 * Size 0 is Font.SIZE_MEDIUM, selected by font code 1 in a drawString layer.
	 */
	private static Font fontDefault = Font.getFont(0, 0,0 );
	/**
	 * Size 16 is Font.SIZE_LARGE, selected by font code 2.
	 */
	private static Font fontLarge = Font.getFont(0, 0, 16);

	public FrameSet() {

	}

	/**
	 * The images array exists only after load, so this must be called after it, with index below
	 * the file's image entry count.
	 */
	public final void setImage(int index, Image img) {
		this.images[index] = img;
	}

	/**
	 * Slots cleared here are reloaded from their entry path by loadImage the next time a layer
	 * draws them.
	 */
	public final void releaseImages() {
		for (int i = 0; i < this.images.length; ++i) {
			this.images[i] = null;
		}
		System.gc();
	}

	/**
	 * Parses one frame body at the stream's current position into frames[frameIndex]. Exceptions
	 * are printed here and not passed on to load.
	 */
	private void readFrame(DataInputStream inputStream, int frameIndex) {
		try {
			// Create frame array
			Object[] frame = new Object[3];
			this.frames[frameIndex] = frame;

			// Read frame parts
			int numPieces = inputStream.readByte() & 0xFF;
			Object[][] spritePieces = new Object[numPieces][3];

			for (int piece = 0; piece < numPieces; piece++) {
				// Read part layers
				int numLayers = inputStream.readByte() & 0xFF;
				// Each layer is Object[3]: [0] a one-byte type, [1] the byte parameters and [2]
				// the short parameters, either of which stays null when the type has none.
				Object[][] layers = new Object[numLayers][3];

				for (int layer = 0; layer < numLayers; layer++) {
					byte[] layerType = new byte[1];
					layerType[0] = inputStream.readByte();
					layers[layer][0] = layerType;

					byte[] byteParams = null;
					short[] shortParams = null;

					switch (layerType[0]) {
					// Bytes are image index, region index and part transform; shorts are x, y
					// offsets.
					case 0: // Image
						byteParams = new byte[3];
						shortParams = new short[2];
						byteParams[0] = inputStream.readByte();
						byteParams[1] = inputStream.readByte();
						byteParams[2] = inputStream.readByte();
						shortParams[0] = inputStream.readShort();
						shortParams[1] = inputStream.readShort();
						break;
					case 1: // fillRect
						// Shorts [0] and [1] are width and height, the three bytes are red, green
						// and blue, and shorts [2] and [3] are the x, y offset, matching the order
						// drawFrameParts reads.
						shortParams = new short[4];
						byteParams = new byte[3];
						shortParams[0] = inputStream.readShort();
						shortParams[1] = inputStream.readShort();
						byteParams[0] = inputStream.readByte();
						byteParams[1] = inputStream.readByte();
						byteParams[2] = inputStream.readByte();
						shortParams[2] = inputStream.readShort();
						shortParams[3] = inputStream.readShort();
						break;
					case 2: // drawRect
						shortParams = new short[4];
						byteParams = new byte[3];
						shortParams[0] = inputStream.readShort();
						shortParams[1] = inputStream.readShort();
						byteParams[0] = inputStream.readByte();
						byteParams[1] = inputStream.readByte();
						byteParams[2] = inputStream.readByte();
						shortParams[2] = inputStream.readShort();
						shortParams[3] = inputStream.readShort();
						break;
					case 3: // drawString
						shortParams = new short[2];
						// Bytes are string table, string index, red, green, blue, font code and
						// alignment code; shorts are x, y.
						byteParams = new byte[7];
						byteParams[0] = inputStream.readByte();
						byteParams[1] = inputStream.readByte();
						byteParams[2] = inputStream.readByte();
						byteParams[3] = inputStream.readByte();
						byteParams[4] = inputStream.readByte();
						byteParams[5] = inputStream.readByte();
						byteParams[6] = inputStream.readByte();
						shortParams[0] = inputStream.readShort();
						shortParams[1] = inputStream.readShort();
						break;
					// Types 4 and 5 are stored but drawFrameParts draws nothing for them.
					case 4:
						shortParams = new short[4];
						shortParams[0] = inputStream.readShort();
						shortParams[1] = inputStream.readShort();
						shortParams[2] = inputStream.readShort();
						shortParams[3] = inputStream.readShort();
						break;
					case 5:
						shortParams = new short[2];
						shortParams[0] = inputStream.readShort();
						shortParams[1] = inputStream.readShort();
						break;
					case 6: // nested frame part
						shortParams = new short[2];
						// Bytes are the target frame index and piece index; shorts are the extra
						// offset added before recursing.
						byteParams = new byte[2];
						byteParams[0] = inputStream.readByte();
						byteParams[1] = inputStream.readByte();
						shortParams[0] = inputStream.readShort();
						shortParams[1] = inputStream.readShort();
						break;
					default:
						// Unknown types read no further bytes and store null for both parameter
						// arrays.
						break;
					}

					layers[layer][1] = byteParams;
					layers[layer][2] = shortParams;
				}

				spritePieces[piece][0] = layers;

				// Read rectangle lists
				int numCollisions = inputStream.readByte() & 0xFF;
				Object[] collisions = new Object[numCollisions];

				for (int collision = 0; collision < numCollisions; collision++) {
					int numRects = inputStream.readByte() & 0xFF;
					Object[] rects = new Object[numRects];

					for (int rect = 0; rect < numRects; rect++) {
						short[] rectParams = new short[4];
						rectParams[0] = inputStream.readShort();
						rectParams[1] = inputStream.readShort();
						rectParams[2] = inputStream.readShort();
						rectParams[3] = inputStream.readShort();
						rects[rect] = rectParams;
					}

					collisions[collision] = rects;
				}

				spritePieces[piece][1] = collisions;

				// Read point lists
				int numActions = inputStream.readByte() & 0xFF;
				Object[] actions = new Object[numActions];

				for (int action = 0; action < numActions; action++) {
					int numPoints = inputStream.readByte() & 0xFF;
					Object[] points = new Object[numPoints];

					for (int point = 0; point < numPoints; point++) {
						short[] pointParams = new short[2];
						pointParams[0] = inputStream.readShort();
						pointParams[1] = inputStream.readShort();
						points[point] = pointParams;
					}

					actions[action] = points;
				}

				spritePieces[piece][2] = actions;
			}

			frame[0] = spritePieces;

			// Read frame entries (part index and offset)
			int numSequences = inputStream.readByte() & 0xFF;
			Object[] sequences = new Object[numSequences];

			for (int sequenceIndex = 0; sequenceIndex < numSequences; sequenceIndex++) {
				int numEntries = inputStream.readByte() & 0xFF;
				// Each entry holds two bytes, whose first is the piece index drawFrame uses, and
				// two shorts giving the x, y offset.
				Object[][] sequenceEntries = new Object[numEntries][2];

				for (int entryIndex = 0; entryIndex < numEntries; entryIndex++) {
					byte[] byteValues = new byte[2];
					byteValues[0] = inputStream.readByte();
					byteValues[1] = inputStream.readByte();
					sequenceEntries[entryIndex][0] = byteValues;

					short[] shortValues = new short[2];
					shortValues[0] = inputStream.readShort();
					shortValues[1] = inputStream.readShort();
					sequenceEntries[entryIndex][1] = shortValues;
				}

				sequences[sequenceIndex] = sequenceEntries;
			}

			frame[1] = sequences;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final boolean load(String filename, int[] frameIndices,
			int[] imageIndices) {
		// Cleared first so a failed or interrupted load reports false.
		this.loaded = false;

		// Open file stream
		InputStream inputStream = this.getClass().getResourceAsStream(filename);
		// A missing resource returns false and leaves the previous frames and images in place.
		if (inputStream == null) {
			return false;
		}

		DataInputStream dataInputStream = new DataInputStream(inputStream);

		try {
			// Counts are unsigned bytes, so at most 255 frames, images, tables or strings per
			// table.
			int frameCount = dataInputStream.readByte() & 0xFF;
			// The old frame table is dropped and collected before the new one is allocated.
			this.frames = null;
			System.gc();
			this.frames = new Object[frameCount][];

			int frameIndicesPosition = 0;

			for (int frame = 0; frame < frameCount; frame++) {
				// Each frame body is prefixed by its byte length so unwanted frames can be skipped
				// without parsing.
				int frameSize = dataInputStream.readInt();

				// frameIndices must be ascending, because the position only moves on a match. With
				// {0, 2}, frames 0 and 2 are read and 1 and 3 are skipped; with {2, 1}, frame 2 is
				// read and frame 1 never is. A null array reads every frame, and skipped frames
				// stay null.
				if (frameIndices != null
						&& (frameIndicesPosition >= frameIndices.length || frameIndices[frameIndicesPosition] != frame)) {
					dataInputStream.skipBytes(frameSize);
				} else {
					this.readFrame(dataInputStream, frame);
					frameIndicesPosition++;
				}
			}

			// Read image entry list
			this.imageEntries = new Object[dataInputStream.readByte() & 0xFF][2];
			this.images = new Image[this.imageEntries.length];

			for (int imageIndex = 0; imageIndex < this.imageEntries.length; imageIndex++) {
				// The region count comes before the regions and the path after them, although the
				// path is stored in slot 0.
				short[][] regions = new short[dataInputStream.readByte() & 0xFF][4];

				for (int i = 0; i < regions.length; i++) {
					for (int j = 0; j < regions[i].length; j++) {
						regions[i][j] = dataInputStream.readShort();
					}
				}

				this.imageEntries[imageIndex][0] = dataInputStream.readUTF();
				this.imageEntries[imageIndex][1] = regions;
			}

			// Read string entries
			this.strings = new String[dataInputStream.readByte() & 0xFF][];

			for (int i = 0; i < this.strings.length; i++) {
				this.strings[i] = new String[dataInputStream.readByte() & 0xFF];

				for (int j = 0; j < this.strings[i].length; j++) {
					this.strings[i][j] = dataInputStream.readUTF();
				}
			}

			// A null list loads every image; an empty list, as Level passes, loads none and leaves
			// all slots for setImage or for lazy loading during drawing.
			if (imageIndices == null) {
				for (int i = 0; i < this.imageEntries.length; i++) {
					this.loadImage(i);
				}
			} else {
				for (int i = 0; i < imageIndices.length; i++) {
					// Indices outside the entry range are ignored, because loadImage returns null
					// for them.
					this.loadImage(imageIndices[i]);
				}
			}

			// The stream is closed only on this success path.
			dataInputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		this.loaded = true;
		return this.loaded;
	}

	/**
	 * Returns the cached image, creating it from the entry path on first use. A failed creation is
	 * printed and leaves the slot null, so the next call tries again.
	 */
	private Image loadImage(int imageIndex) {
		// Out-of-range indices, negative ones included, give null instead of an exception.
		if (imageIndex >= this.images.length || imageIndex < 0) {
			return null;
		}

		if (this.images[imageIndex] == null) {
			try {
				this.images[imageIndex] = Image
						.createImage((String) this.imageEntries[imageIndex][0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return this.images[imageIndex];
	}

	/**
	 * pieceIndex picks a piece, rectListIndex one of its rectangle lists and rectIndex one
	 * rectangle. Returns x, y, w, h, or null when either index is too large.
	 */
	public final short[] getPart(int frameIndex, int pieceIndex,
			int rectListIndex, int rectIndex, int posX, int posY, int transformFlags,
			int moveByX, int moveByY) {
		// frameIndex and pieceIndex are not range-checked, and the frame must have been loaded.
		Object[] rectLists = (Object[]) ((Object[][]) this.frames[frameIndex][0])[pieceIndex][1];
		if (rectListIndex >= rectLists.length) {
			return null;
		}
		Object[] rects = (Object[]) rectLists[rectListIndex];
		if (rectIndex >= rects.length) {
			return null;
		}
		int newPosX = moveByX + ((short[]) rects[rectIndex])[0];
		int newPosY = moveByY + ((short[]) rects[rectIndex])[1];
		// Mirroring reflects the whole span around the origin. With x = 3, w = 10, moveByX = 0 and
		// flag 2, newPosX = -3 - 10 + 1 = -12, so columns 3..12 become -12..-3. Flag 1 is not
		// applied to rectangles.
		if ((transformFlags & 2) > 0) {
			newPosX = -newPosX - ((short[]) rects[rectIndex])[2] + 1;
		}
		if ((transformFlags & 4) > 0) {
			newPosY = -newPosY - ((short[]) rects[rectIndex])[3] + 1;
		}
		// Width and height are returned unchanged; the sums are truncated to short.
		short[] rect = new short[4];
		rect[0] = (short) (newPosX + posX);
		rect[1] = (short) (newPosY + posY);
		rect[2] = ((short[]) rects[rectIndex])[2];
		rect[3] = ((short[]) rects[rectIndex])[3];
		return rect;
	}

	// x,y,w,h
	public final short[][] getParts(int frameIndex, int pieceIndex,
			int rectListIndex, int posX, int posY, int transformFlags, int moveByX,
			int moveByY) {

		Object[][] pieces = (Object[][]) this.frames[frameIndex][0];
		Object[] rectLists = (Object[]) pieces[pieceIndex][1];

		// check the rectangle list index
		if (rectListIndex >= rectLists.length) {
			return null;
		}
		Object[] rects = (Object[]) rectLists[rectListIndex];

		// Every element comes from getPart with an index inside the list, so none of them is null.
		// An empty list gives an empty array.
		short[][] parts = new short[rects.length][];

		// loop through the rectangles
		for (int i = 0; i < parts.length; i++) {
			parts[i] = this.getPart(frameIndex, pieceIndex, rectListIndex, i,
					posX, posY, transformFlags, moveByX, moveByY);
		}

		// Return list of parts
		return parts;
	}

	/**
	 * Draws each layer of one piece in stored order, so later layers paint over earlier ones.
	 * moveByX and moveByY build up through nested pieces, and posX, posY are added only at the
	 * final draw call.
	 */
	private void drawFrameParts(Graphics g, int posX, int posY, Image[] images,
			int frameIndex, int pieceIndex, int transformFlags, int moveByX, int moveByY) {
		// The piece's draw layers are in slot 0.
		Object[][] pieces = (Object[][]) this.frames[frameIndex][0];
		Object[][] layers = (Object[][]) pieces[pieceIndex][0];

		byte[] byteArgs;
		short[] shortArgs;

		for (int i = 0; i < layers.length; ++i) {
			switch (((byte[]) layers[i][0])[0]) {
			case 0: // drawImage
				byteArgs = (byte[]) layers[i][1];
				int imgIndex = byteArgs[0] & 0xFF;
				short[] region = null;
				Image img = null;

				// A non-null entry in the caller's array takes priority; otherwise the sheet's own
				// cache, or a lazy load, supplies the image.
				if (images != null && images.length > imgIndex
						&& images[imgIndex] != null) {
					img = images[imgIndex];
				} else {
					img = this.loadImage(imgIndex);
				}

				if (img == null) {
					break;
				}

				// x,y,w,h
				int regionIndex = byteArgs[1] & 255;
				// Regions always come from this sheet's entry for imgIndex, even when the caller's
				// array supplied the image.
				region = ((short[][]) this.imageEntries[imgIndex][1])[regionIndex];
				// Per-part transform bits: 1 rotates, 2 mirrors horizontally, 4 mirrors
				// vertically. Together with transformFlags it must stay within 0..7 to index
				// flipMap.
				byte partTransform = byteArgs[2];
				shortArgs = (short[]) layers[i][2];
				int x = shortArgs[0];
				int y = shortArgs[1];
				int drawX = moveByX + x;
				int drawY = moveByY + y;
				// flag changes apply to this part only
				int flags = transformFlags;

				// A rotated part swaps its region's width and height on screen, so mirroring uses
				// region[3] for x and region[2] for y. With only one mirror flag set, the flag
				// also moves to the other axis before the XOR. For partTransform 1 and flags 2,
				// flags becomes 4 and flipMap[1 ^ 4] = flipMap[5] = 7, where the unswapped value
				// would have given flipMap[3] = 4.
				if ((partTransform & 0x1) > 0) {
					if ((flags & 2) > 0 && (flags & 4) > 0) {
						drawX = -drawX - region[3] + 1;
						drawY = -drawY - region[2] + 1;
					} else if ((flags & 2) > 0) {
						drawX = -drawX - region[3] + 1;
						flags = flags & 0xFFFFFFFD | 0x4;
					} else if ((flags & 0x4) > 0) {
						drawY = -drawY - region[2] + 1;
						flags = flags & 0xFFFFFFFB | 0x2;
					}
				} else {
					if ((flags & 2) > 0) {
						drawX = -drawX - region[2] + 1;
					}
					if ((flags & 4) > 0) {
						drawY = -drawY - region[3] + 1;
					}
					// Frame rotation turns the offset a quarter turn: drawX = 5, drawY = 2 and
					// width 10 give drawY = -5 - 10 + 1 = -14 and drawX = 2.
					if ((flags & 1) > 0) {
						int oldY = drawY;
						drawY = -drawX - region[2] + 1;
						drawX = oldY;
					}
				}

				// partTransform ^ flags picks the Sprite transform in flipMap. Anchor 0 acts as
				// TOP | LEFT.
				g.drawRegion(img, region[0], region[1],
						region[2], region[3], this.flipMap[partTransform
								^ flags], posX + drawX, posY + drawY, 0);
				break;
			case 1: // fillRect
				byteArgs = (byte[]) layers[i][1];
				shortArgs = (short[]) layers[i][2];
				// Rectangles mirror like getPart and ignore flag 1, because width and height never
				// swap.
				drawX = shortArgs[2] + moveByX;
				drawY = shortArgs[3] + moveByY;
				if ((transformFlags & 2) > 0) {
					drawX = -drawX - shortArgs[0] + 1;
				}
				if ((transformFlags & 4) > 0) {
					drawY = -drawY - shortArgs[1] + 1;
				}
				// Colour bytes are masked to 0..255, since the stored bytes are signed.
				g.setColor(byteArgs[0] & 0xFF, byteArgs[1] & 0xFF,
						byteArgs[2] & 0xFF);
				g.fillRect(posX + drawX, posY + drawY, shortArgs[0],
						shortArgs[1]);

				break;
			case 2: // drawRect
				byteArgs = (byte[]) layers[i][1];
				shortArgs = (short[]) layers[i][2];
				drawX = shortArgs[2] + moveByX;
				drawY = shortArgs[3] + moveByY;
				if ((transformFlags & 2) > 0) {
					drawX = -drawX - shortArgs[0] + 1;
				}
				if ((transformFlags & 4) > 0) {
					drawY = -drawY - shortArgs[1] + 1;
				}
				g.setColor(byteArgs[0] & 0xFF, byteArgs[1] & 0xFF,
						byteArgs[2] & 0xFF);
				g.drawRect(posX + drawX, posY + drawY, shortArgs[0],
						shortArgs[1]);
				break;
			case 3: // DrawString
				byteArgs = (byte[]) layers[i][1];
				// The layer is skipped when there are no string tables or the chosen table or
				// string is null.
				if (this.strings == null || this.strings[byteArgs[0]] == null
						|| this.strings[byteArgs[0]][byteArgs[1]] == null) {
					break;
				}
				shortArgs = (short[]) layers[i][2];

				g.setColor(byteArgs[2] & 0xFF, byteArgs[3] & 0xFF,
						byteArgs[4] & 0xFF);
				// Font codes other than 0, 1 and 2 keep whatever font the Graphics already has.
				if (byteArgs[5] == 0) {
					g.setFont(fontSmall);
				} else if (byteArgs[5] == 1) {
					g.setFont(fontDefault);
				} else if (byteArgs[5] == 2) {
					g.setFont(fontLarge);
				}
				// Alignment 0, 1 and 2 anchor the text top-left, top-centre and top-right; any
				// other value draws no text. Transform flags do not move text.
				if (byteArgs[6] == 0) {
					g.drawString(
							this.strings[byteArgs[0]][byteArgs[1]],
							posX + moveByX + shortArgs[0],
							posY + moveByY + shortArgs[1], Graphics.TOP
									| Graphics.LEFT);
				} else if (byteArgs[6] == 1) {

					g.drawString(
							this.strings[byteArgs[0]][byteArgs[1]],
							posX + moveByX + shortArgs[0],
							posY + moveByY + shortArgs[1], Graphics.TOP
									| Graphics.HCENTER);
				} else if (byteArgs[6] == 2) {

					g.drawString(
							this.strings[byteArgs[0]][byteArgs[1]],
							posX + moveByX + shortArgs[0],
							posY + moveByY + shortArgs[1], Graphics.TOP
									| Graphics.RIGHT);
				}
				break;
			case 4:
			case 5:
				break;
			case 6: // drawFrameParts
				byteArgs = (byte[]) layers[i][1];
				shortArgs = (short[]) layers[i][2];
				// Nested parts add their offset and inherit transformFlags unchanged. The chain
				// of nested references has to end, since each level recurses.
				this.drawFrameParts(g, posX, posY, images, byteArgs[0],
						byteArgs[1], transformFlags, moveByX + shortArgs[0], moveByY
								+ shortArgs[1]);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Draws entry entryIndex of sequence sequenceIndex, which names a piece and its x, y offset.
	 * Indices past the end draw nothing.
	 */
	public final void drawFrame(Graphics g, int posX, int posY, Image[] images,
			int frameIndex, int sequenceIndex, int entryIndex, int transformFlags) {
		// Only the upper bound is checked, and a frame skipped by load is null, so frameIndex must
		// name a loaded frame.
		if (frameIndex >= this.frames.length) {
			return;
		}
		Object[] sequences = (Object[]) this.frames[frameIndex][1];
		if (sequenceIndex >= sequences.length) {
			return;
		}
		Object[][] currEntries = (Object[][]) sequences[sequenceIndex];

		if (entryIndex >= currEntries.length) {
			return;
		}
		// The piece index is read as unsigned; the entry's shorts become the starting moveByX,
		// moveByY for drawFrameParts.
		int partIndex = ((byte[]) currEntries[entryIndex][0])[0] & 0xFF;
		int x = ((short[]) currEntries[entryIndex][1])[0];
		int y = ((short[]) currEntries[entryIndex][1])[1];

		this.drawFrameParts(g, posX, posY, images, frameIndex, partIndex,
				transformFlags, x, y);
	}
}
