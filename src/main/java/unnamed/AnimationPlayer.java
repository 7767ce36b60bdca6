/*
 * Steps through one animation of a FrameSet and draws its current frame. A short array holds all
 * playback state: animation, sequence, frame index, a tick counter, pause, finished, loop mode and
 * a draw-skip flag. setAnimation resets the sequence, which resets the frame, which clears the
 * counters and turns looping off, so setLooping(true) has to be called after any of these setters.
 * advance runs once per tick and reads each frame's duration from byte 1 of its entry.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimationPlayer {

	/**
	 * Slots: 0 animation, 1 sequence, 2 frame, 4 ticks on this frame, 5 extra drawFrame argument,
	 * 6 paused, 7 finished, 8 one when not looping, 9 draw is skipped when nonzero.
	 */
	private short[] state = new short[12];
	private FrameSet owner;
	private Image[] images;

	public AnimationPlayer(FrameSet owner)
	{
		this.owner = owner; //存储当前动画
		images = new Image[owner.images.length]; //精灵表图像数组
	}

	public final void setAnimation(int animationId)
	{
		state[0] = (short)animationId;
		setSequence(0);
	}

	//　获取动画（序号0）
	public final int getAnimation()
	{
		return state[0];
	}

	// 设置序列编号（序号1）
	public final void setSequence(int sequenceId)
	{
		state[1] = (short)sequenceId;
		setFrame(0);
	}

	public final int getSequence()
	{
		return state[1];
	}

	//　设置当前的帧索引（序号2），并重置计时、暂停、结束等状态，默认不循环
	public final void setFrame(int frameIndex)
	{
		state[2] = (short)frameIndex;
		state[4] = 0;
		state[7] = 0;
		state[6] = 0;
		state[9] = 0;
		// Looping is switched off on every frame change, so callers that want a loop must set it
		// afterwards.
		setLooping(false);
	}

	public final int getFrame()
	{
		return state[2];
	}

	//　当前帧的图块编号
	public final int getTileId()
	{
		// Reads byte 0 (the piece index) of the current frame's entry as unsigned.
		return ((byte[])((Object[][]) ((Object[]) owner.frames[state[0]][1])[state[1]])[state[2]][0])[0] & 0xFF;
	}

    //　返回动画播放完成状态
    public final boolean isFinished()
	{
		if (state[7] == 0) // 0表示未结束
		{
            return false;
		}

		return true;
	}

    //　控制动画的播放模式（序号8）
    // looping为true时，循环播放
    public final void setLooping(boolean looping)
	{
		// 0表示循环
		state[8] = (short)(looping? 0 : 1);
	}

	//暂停
	public final void setPaused(boolean paused)
	{
		state[6] = (short)(paused ? 1 : 0);
	}

	public final void advance()
	{
		// 根据当前编号取得序列
        Object[] sequences = (Object[]) owner.frames[state[0]][1];

		// Out-of-range sequence or frame indices make advance do nothing instead of throwing.
		if (state[1] >= sequences.length) {
            return;
        }

		// 根据当前序号索引帧
        Object[][] frames = (Object[][]) sequences[state[1]]; // 当前序列的帧

		if (state[2] >= frames.length) {
            return;
        }

		// 暂停时不播动画
		if (state[6] != 0) {
			return;
		}

		// 已播完时不更新帧
        if (state[7] != 0) {
			return; 
		}

		// 若当前帧播放足够，切到下一帧 or 重置
		if (state[4] >= (((byte[])frames[state[2]][0])[1] & 0xFF))
		{
			// 重置计数器
			state[4] = 0;

			//若帧未到末尾，切下一帧
			if (state[2] < frames.length-1)
			{
				state[2]++;
			}
			else //当前帧是最后一帧，循环or结束
			{
				// 回到第一帧
				state[2] = 0;

				// A frame with duration 2 is held for three advance calls, because the counter
				// goes 0, 1, 2 before the switch. A non-looping sequence then stays on its last
				// frame with the counter full and finished set.
				if (state[8] == 1) // 若不循环
				{
					// 停在末帧
					state[2] = (short)(frames.length-1); 

					// 当前帧设为末帧最大循环时间
					state[4] = (short)(((byte[])frames[state[2]][0])[1] & 0xFF);

					// 标记结束
					state[7] = 1;
				}
			}
		}
		else // 尚未到当前帧最大循环时间
		{
			// 继续播放
			state[4]++;
		}
	}

	//渲染当前帧	
	public final void draw(Graphics g, int x, int y)
	{
		if (state[9] == 0) {
            owner.drawFrame(g, x, y, images, state[0], state[1], state[2], state[5]);
		}
	}
}
