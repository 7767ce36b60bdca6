package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Boss scene driven by nextState: 0 waits for screen 18, 1 waits 20 ticks, 2 is the hit-and-dodge
 * loop, 3 counts out and ends the level.
 */
public final class BossScene extends ProgressSprite {
  public int[] sequenceOrder;
  public int orderIndex;
  private int exitTicks;
  private int clockMinutes;
  /**
   * Static, so every instance shares the position chosen by the latest constructor; a 128-wide or
   * unlisted screen keeps the earlier values, 0 if none.
   */
  private static int baseX = 0;
  private static int baseY = 0;
  
  private AnimationPlayer restAnimation;
  private FrameSet restFrames;
  
  public Image[] images;
  
  public BossScene(int maxHealth) {
    super(maxHealth);
    // Each entry picks both a rest sequence and the main sequence two higher, e.g. entry 3 plays
    // rest 3 with main 5.
    sequenceOrder = new int[] { 0, 3, 0, 3, 1, 2, 1, 2 };
    orderIndex = 0;
    if (GameConfig.screenWidth != 128) {
      if (GameConfig.screenWidth == 176)
      {
    	  baseX = 64; 
    	  baseY = 80;
      }
      else if (GameConfig.screenWidth == 208)
      {
    	  baseX = 64; 
    	  baseY = 82;
      }
      else if (GameConfig.screenWidth == 240)
      {
    	  baseX = 64; 
    	  baseY = 82;
      }
      else if (GameConfig.screenWidth == 320)
      {
    	  baseX = 64; 
    	  baseY = 110;
      }
      else if (GameConfig.screenWidth == 360)
      {
    	  baseX = 64; 
    	  baseY = 65;
      }
    }
    nextState = 0;
    loadAssets();
  }
  
  private void loadAssets() {
    //取消当前所有图片，重建
    //创建图片数组，个数是1
    images = new Image[1];
    try {
      int[] frameIndices = { 0 };
      int[] imageIndices = new int[0];
      //重新读取当前图片
      // Both frame sets draw from this one image, so it is loaded once and shared.
      images[0] = Draw.loadImage(new StringBuffer().append(GameConfig.resourcePrefix).append("boss2").toString());
      sheet = new FrameSet(); 
  	  sheet.load(new StringBuffer().append(GameConfig.resourcePrefix).append("boss2_0.dat").toString(), frameIndices, imageIndices);
  	  //把所有画布的image都换成当前的image
      sheet.setImage(0, images[0]);
      //重新设置动画对象
      animation = new AnimationPlayer(sheet);
      setSequence(0, true);
      
      frameIndices = new int[] { 0 };
      imageIndices = new int[0];
      restFrames = new FrameSet();
      restFrames.load(new StringBuffer().append(GameConfig.resourcePrefix).append("boss2_1.dat").toString(), frameIndices, imageIndices);
      restFrames.setImage(0, images[0]);
      restAnimation = new AnimationPlayer(restFrames);      
      
      restAnimation.setSequence(0);
      restAnimation.setLooping(true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * States 2 and 3 return rather than break; nothing follows the switch, so the effect is the
   * same.
   */
  public final void onStateChanged(byte state)
  {
    switch (state) {
    case 0: 
      setPosition(baseX, baseY);
      break;
    case 1: 
      setSequence(1, true);
      break;
    case 2: 
      orderIndex = 1;
      setSequence(2, true); return;
      
    case 3: 
      animation.setSequence(6);
      animation.setLooping(true);
      exitTicks = 0; return;
    }
  }
  
  public final void onTick(byte state) {
    switch (state) {
    case 0: 
      if (Assets.currentScreen == 18) {
        nextState = 1;
      }
      break;
    
    case 1: 
      // State 1 moves on once 20 ticks have elapsed in it.
      if (stateTicks >= 20) {
        nextState = 2;
      }
      break;
      
    case 2: 
      if (!hurt) {
        // Wraps at 1440; e.g. 1435 + 11 gives 6.
        clockMinutes = (clockMinutes + 11) % 1440;
      }
      break;
      
    case 3: 
      // Checked before the increment, so bossDefeated is first set on the 33rd state-3 tick and
      // on every tick after.
      if (exitTicks >= 32)
      {
        Assets.bossDefeated = true;
      }
      exitTicks += 1; break;
    }
    
    if (state == 2) {
      // A touch of 0 deals damage only when isPlayerAttacking holds, otherwise hurts a falling player; any other
      // touch result is tested against the rest hotspots.
      if (findTouched() == 0) {
        if (isPlayerAttacking()) {
          bouncePlayer();
          applyDamage(GameState.attackDamage);
        } else {
          hurtPlayerIfFalling();
        }
      } else { if (isPlayerOnHotspot()) {
          hurtPlayer();
        }
      }
    }
  }
  
  private void playHurtAnimation()
  {
    animation.setSequence(6);
    animation.setLooping(true);
  }
  
  public final void onDefeat()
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
  
  private boolean isPlayerOnHotspot() {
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
        if ((GameState.drawX > drawX + rects[j][0]) && (GameState.drawX < drawX + rects[j][0] + rects[j][2]) && 
          (GameState.drawY > drawY + rects[j][1]) && (GameState.drawY - GameState.frameHeight < drawY + rects[j][1] + rects[j][3])) {
          return true;
        }
    }
    return false;
  }
  
  private void advanceSequence()
  {
    animation.setSequence(2 + sequenceOrder[orderIndex]);
    animation.setLooping(true);
    restAnimation.setSequence(sequenceOrder[orderIndex]);
    restAnimation.setLooping(false);
    // Wraps to 0 after the last entry, repeating the eight-step pattern.
    if (orderIndex < sequenceOrder.length - 1) {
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
    if (!hurt) {
      restAnimation.advance();
    }
    // Frame 8 ends a rest sequence, so the next pattern entry starts there.
    if (restAnimation.getFrame() == 8) {
      advanceSequence();
    }
    if (Assets.currentScreen == 18) {
      drawBar(g);
    }
  }
  
  private void applyDamage(int damage)
  {
    // No damage while already hurt, so one hit cannot land twice before the reaction ends.
    if (hurt) {
      return;
    }
    hurtTimer = 0;
    hurt = true;
    health -= damage;
    // Health is clamped at 0 and defeat runs instead of the hit animation.
    if (health <= 0) {
      health = 0;
      defeat();
    } else {
      playHurtAnimation();
    }
  }
  
  public final void dispose()
  {
    super.dispose();
    images[0] = null;
  }
}
