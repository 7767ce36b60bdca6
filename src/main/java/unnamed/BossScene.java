package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Boss scene driven by nextState: 0 waits for stage 18, 1 waits 20 ticks, 2 is the hit-and-dodge
 * loop, 3 counts out and ends the level.
 */
public final class BossScene extends ProgressSprite {
  public int[] frameOrder;
  public int orderIndex;
  private int hitCount;
  private int clockMinutes;
  /**
   * Static, so every instance shares the position chosen by the latest constructor; a 128-wide or
   * unlisted screen keeps the earlier values, 0 if none.
   */
  private static int cellWidth = 0;
  private static int cellHeight = 0;
  
  private AnimationPlayer restAnimation;
  private FrameSet restFrames;
  
  public Image[] images;
  
  public BossScene(int id) {
    super(id);
    // Each entry picks both a rest sequence and the main sequence two higher, e.g. entry 3 plays
    // rest 3 with main 5.
    frameOrder = new int[] { 0, 3, 0, 3, 1, 2, 1, 2 };
    orderIndex = 0;
    if (GameConfig.screenWidth != 128) {
      if (GameConfig.screenWidth == 176)
      {
    	  cellWidth = 64; 
    	  cellHeight = 80;
      }
      else if (GameConfig.screenWidth == 208)
      {
    	  cellWidth = 64; 
    	  cellHeight = 82;
      }
      else if (GameConfig.screenWidth == 240)
      {
    	  cellWidth = 64; 
    	  cellHeight = 82;
      }
      else if (GameConfig.screenWidth == 320)
      {
    	  cellWidth = 64; 
    	  cellHeight = 110;
      }
      else if (GameConfig.screenWidth == 360)
      {
    	  cellWidth = 64; 
    	  cellHeight = 65;
      }
    }
    nextState = 0;
    advanceTimer();
  }
  
  private void advanceTimer() {
    //取消当前所有图片，重建
    images = null;
    //创建图片数组，个数是1
    images = new Image[1];
    try {
      int[] counts = { 0 };
      int[] data = new int[0];
      //重新读取当前图片
      images[0] = null;
      // Both frame sets draw from this one image, so it is loaded once and shared.
      images[0] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("boss2").toString());
      sheet = new FrameSet(); 
  	  sheet.load(new StringBuffer().append(GameConfig.resourcePrefix).append("boss2_0.dat").toString(), counts, data);
  	  //把所有画布的image都换成当前的image
      for (int i = 0; i < 1; i++)
        sheet.setImage(0, images[0]);
      //重新设置动画对象
      animation = new AnimationPlayer(sheet);
      setTarget(0, true);
      
      counts = new int[] { 0 };
      data = new int[0];
      restFrames = new FrameSet();
      restFrames.load(new StringBuffer().append(GameConfig.resourcePrefix).append("boss2_1.dat").toString(), counts, data);
      for (int i = 0; i < 1; i++)
      {
        restFrames.setImage(0, images[0]);
      }
      restAnimation = new AnimationPlayer(restFrames);      
      
      restAnimation.setSequence(0);
      restAnimation.setLooping(true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Phases 2 and 3 return rather than break; nothing follows the switch, so the effect is the
   * same.
   */
  public final void onStateChanged(byte phase)
  {
    switch (phase) {
    case 0: 
      setPosition(cellWidth, cellHeight);
      break;
    case 1: 
      setTarget(1, true);
      break;
    case 2: 
      orderIndex = 1;
      setTarget(2, true); return;
      
    case 3: 
      animation.setSequence(6);
      animation.setLooping(true);
      hitCount = 0; return;
    }
  }
  
  public final void onTick(byte phase) {
    switch (phase) {
    case 0: 
      if (Assets.previousStage == 18) {
        nextState = 1;
      }
      break;
    
    case 1: 
      // Phase 1 moves on once 20 ticks have elapsed in it.
      if (stateTicks >= 20) {
        nextState = 2;
      }
      break;
      
    case 2: 
      if (!active) {
        // Wraps within a 1440-minute day; e.g. 1435 + 11 gives 6.
        clockMinutes = ((clockMinutes + 11) % 1440);
      }
      break;
      
    case 3: 
      // Checked before the increment, so isScrolling is first set on the 33rd phase-3 tick and
      // on every tick after.
      if (hitCount >= 32)
      {
        Assets.isScrolling = true;
      }
      hitCount += 1; break;
    }
    
    if (phase == 2) {
      // A touch of 0 deals damage only when isPlaying holds, otherwise counts as a miss; any other
      // touch result is tested against the rest hotspots.
      if (findTouched() == 0) {
        if (isPlaying()) {
          restartGame();
          applyDamage(GameState.attackDamage);
        } else {
          checkFinish();
        }
      } else { if (isPointerOnHotspot()) {
          endGame();
        }
      }
    }
  }
  
  private void resetAnimation()
  {
    animation.setSequence(6);
    animation.setLooping(true);
  }
  
  public final void onTrigger()
  {
    nextState = 3;
    animation.setSequence(6);
    animation.setLooping(true);
  }
  
  public final void drawExtra(Graphics g) {
    if (animation != null) {
      animation.draw(g, screenX + Assets.offsetX, screenY - Camera.y + Assets.offsetY);
      animation.advance();
    }
  }
  
  private boolean isPointerOnHotspot() {
    if (state != 2) {
      return false;
    }
    
    // Checks the first two rect layers of the current rest tile.
    for (int i = 0; i < 2; i++)
    {
      short[][] rects;
      if (((rects = restFrames.getParts(0, restAnimation.getTileId(), i, 0, 0, 0, 0, 0)) == null) || 
        (rects.length == 0))
        continue;
      for (int j = 0; j < rects.length; j++)
        if ((GameState.drawX > lastScreenX + rects[j][0]) && (GameState.drawX < lastScreenX + rects[j][0] + rects[j][2]) && 
          (GameState.drawY > lastScreenY + rects[j][1]) && (GameState.drawY - GameState.frameHeight < lastScreenY + rects[j][1] + rects[j][3])) {
          return true;
        }
    }
    return false;
  }
  
  private void advanceFrame()
  {
    animation.setSequence(2 + frameOrder[orderIndex]);
    animation.setLooping(true);
    restAnimation.setSequence(frameOrder[orderIndex]);
    restAnimation.setLooping(false);
    // Wraps to 0 after the last entry, repeating the eight-step pattern.
    if (orderIndex < frameOrder.length - 1) {
      orderIndex += 1;
    } else
      orderIndex = 0;
  }
  
  public final void paintFrame(Graphics g) {
    if (state != 2)
      return;
    g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
    restAnimation.draw(g, screenX, screenY);
    // The rest animation is paused while the boss is reacting to a hit.
    if (!active) {
      restAnimation.advance();
    }
    // Frame 8 ends a rest sequence, so the next pattern entry starts there.
    if (restAnimation.getFrame() == 8) {
      advanceFrame();
    }
    if (Assets.previousStage == 18) {
      drawBar(g);
    }
  }
  
  private void applyDamage(int damage)
  {
    // No damage while already active, so one hit cannot land twice before the reaction ends.
    if (active) {
      return;
    }
    timer = 0;
    active = true;
    value -= damage;
    // Value is clamped at 0 and the finishing trigger runs instead of the hit animation.
    if (value <= 0) {
      value = 0;
      trigger();
    } else {
      resetAnimation();
    }
  }
  
  public final void dispose()
  {
    super.dispose();
    for (int i = 0; i < 1; i++)
      images[0] = null;
  }
}
