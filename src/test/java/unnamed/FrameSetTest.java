/*
 * Reads animation files with FrameSet.load, which takes a file path plus the frame and image
 * indices to keep, and plays one with AnimationPlayer. The cases cover playing a non-looping
 * sequence to its end, reading a hit box from a boss file loaded with only frame 0, skipping a
 * frame that is not kept, and a file that is absent.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

/** An animation file read by FrameSet, and played by AnimationPlayer. */
public class FrameSetTest {

    @Test
    public void theOpeningPlaysOnceToItsLastFrame() {
        FrameSet open = new FrameSet();
        assertTrue(open.load("/nokia_n97/open.dat", null, new int[0]));
        assertEquals(3, open.frames.length);
        assertEquals(10, open.images.length);
        AnimationPlayer player = new AnimationPlayer(open);
        player.setSequence(0);
        player.setLooping(false);
        // The 200-step cap ends the loop even if the sequence never reports finished.
        for (int i = 0; i < 200 && !player.isFinished(); i++) {
            player.advance();
        }
        assertTrue(player.isFinished());
        assertEquals(28, player.getFrame());
    }

    @Test
    public void aBossFileKeepsOnlyItsFirstAnimationAndItsHitBox() {
        FrameSet boss = new FrameSet();
        assertTrue(boss.load("/nokia_n97/boss0.dat", new int[] {0}, new int[0]));
        AnimationPlayer player = new AnimationPlayer(boss);
        player.setSequence(1);
        // The boss's hit box is 60 by 60, centred on its origin, so it starts at -30, -30.
        short[][] boxes = boss.getParts(0, player.getTileId(), 0, 0, 0, 0, 0, 0);
        assertArrayEquals(new short[] {-30, -30, 60, 60}, boxes[0]);
    }

    @Test
    public void aLargeFrameLeftOutIsSkippedWhole() throws Exception {
        // One frame larger than a stream's read buffer, then one image entry and no string groups.
        File file = new File(new File(FrameSetTest.class.getResource("/").toURI()), "large.dat");
        DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
        out.writeByte(1);
        out.writeInt(20000);
        out.write(new byte[20000]);
        out.writeByte(1);
        out.writeByte(0);
        out.writeUTF("/nokia_n97/open0.png");
        out.writeByte(0);
        out.close();
        FrameSet large = new FrameSet();
        // Empty frameIndices leaves the 20000-byte frame out; reading one image afterwards shows
        // the reader skipped exactly that frame's length.
        assertTrue(large.load("/large.dat", new int[0], new int[0]));
        assertEquals(1, large.images.length);
    }

    @Test
    public void aMissingFileLoadsNothing() {
        FrameSet none = new FrameSet();
        // A missing resource makes load return false, and frames stays null.
        assertFalse(none.load("/nokia_n97/none.dat", null, new int[0]));
        assertNull(none.frames);
    }
}
