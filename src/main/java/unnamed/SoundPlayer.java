/*
 * Plays music from tracks loaded as byte arrays, using one shared Player. loadTracks must run
 * first: it reads each non-empty entry of GameConfig.musicFiles, under the resource prefix, into
 * trackData. play does nothing when the requested track is already current. Otherwise it stops the
 * old player, builds a new one from the stored bytes with a MIME type chosen by file extension,
 * and starts it at a level picked from volume. stop resets currentTrack, so the next play of the
 * same track rebuilds the player.
 */
package unnamed;

import com.xy.Main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer 
{


	/**
	 * Track indices into GameConfig.musicFiles, with -1 meaning none.
	 */
	private static int currentTrack = -1;
	private static int requestedTrack = -1;

	private static byte[][] trackData;
	private static Player player;


    public static int volume;	

    public final void loadTracks()
	{
		trackData = new byte[GameConfig.musicFiles.length][];
		try {
		for (int i = 0; i < GameConfig.musicFiles.length; i++) {
  			if (!GameConfig.musicFiles[i].equals("")) {
    			trackData[i] = readResource(GameConfig.resourcePrefix + GameConfig.musicFiles[i]);
  			}
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
    }

    private static byte[] readResource(String path)
	{
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			InputStream is = Main.instance.getClass().getResourceAsStream(path);
			int c = 0;
			// Reads one byte at a time until end of stream. A failed read returns null, and
			// prepareTrack skips that track.
			while ((c = is.read()) != -1) {
				buf.write(c);
			}
			is.close();
			return buf.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
    }

    private static void prepareTrack(int track)
	{
		try
		{
			if (player != null)
				player.close();
			player = null;
			if (track != -1 && !GameConfig.musicFiles[track].equals("") && trackData[track] != null)
			{
				// The extension is the text after the first dot, so "a.b.mid" gives "b.mid".
				String ext = GameConfig.musicFiles[track].substring(GameConfig.musicFiles[track].indexOf(".") + 1);
				if (ext.equals("mid"))
				{
					player = Manager.createPlayer(new ByteArrayInputStream(trackData[track]), "audio/midi");
				}
				else if (ext.equals("wav"))
				{
					player = Manager.createPlayer(new ByteArrayInputStream(trackData[track]), "audio/x-wav");
				}
				player.realize();
				System.gc();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
    }

    public static void stop()
	{
		try
		{
			if (player == null)
				return;
			int state = player.getState();
			if (state == Player.STARTED || state == Player.REALIZED || state == Player.PREFETCHED)
			{
				player.stop();
				player.deallocate();
				currentTrack = -1;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public final void play(int track, int loop)
	{
		try
		{
			// 检查请求播放的曲目是否为空或者音量设为0
			if (track == -1 || volume == 0)
			{
				// With volume 0 nothing new starts, and a player that is already playing is left
				// running.
				return;
			}
			
			// 更新 请求播放的曲目
			requestedTrack = track;

			if (requestedTrack != currentTrack) 
			{
				if (player != null)
				{
					stop();
				}

				currentTrack = requestedTrack;
				prepareTrack(requestedTrack);
				player.prefetch();
				// In MMAPI a loop count of -1 repeats without end.
				player.setLoopCount(loop);
				VolumeControl vc = (VolumeControl) player.getControl("VolumeControl");
				// Volume 1, 2 and 3 map to levels 20, 50 and 80. Other values leave the player's
				// own level.
				switch (volume)
				{
					case 0:
					{
						vc.setLevel(0);
						break;
					}

					case 1:
					{
						vc.setLevel(20);
						break;
					}

					case 2:
					{
						vc.setLevel(50);
						break;
					}

					case 3:
					{
						vc.setLevel(80);
						break;
					}
				}
				player.start();
				currentTrack = requestedTrack;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
