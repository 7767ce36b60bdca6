/*
 * Runs one placed level object per frame against the player state held in GameState's static
 * fields, and draws it in two passes. update() returns early when the object is well off screen
 * vertically. Otherwise it converts sprite and player pixel sizes to level units, patrols while
 * GameState.running is false, and then applies the per-type collision and state changes. Those
 * changes write GameState position, state, score and banner fields directly. phase, timer and
 * armed carry each object's progress from update into render and renderFront, which pick animation
 * frames from them. render draws the main sprite, and renderFront draws overlays such as the
 * burst, pickup effects and number overlays.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A placed level object. type selects its behaviour in update() and its drawing in render() and
 * renderFront(). It interacts with the player only by reading and writing GameState's static fields.
 */
public final class Target {
    /**
     * Level coordinates, compared directly with GameState.x and GameState.y and converted to
     * screen pixels only through Assets.scaleWidth and Assets.scaleHeight.
     */
    public short        x,
                        y;
    /**
     * deathX and deathY freeze the position at stomp() so drawBurst stays where the hit happened
     * while the enemy drifts away. startX is the constructor's x and one end of the patrol range.
     */
    private short       deathX,
                        deathY,
                        startX;
    /**
     * Index into GameConfig.spriteSizes and selector for every switch in update, render and
     * renderFront.
     */
    public byte         type;
    /**
     * Downward dip in level units, set to hopHeight while the player is held on the object, and
     * scaled with scaleHeight before drawing.
     */
    private byte        yOffset             = 0;
    /**
     * Shared by all targets. It is used both as the visual dip and as the extra offset written
     * into GameState.y on landing.
     */
    private static byte hopHeight           = 3;
    /**
     * Sprite size in screen pixels. It is used as-is for image regions, and update rescales it to
     * level units for collision.
     */
    public short        width,
                        height;
    /**
     * A positive value is the other patrol end. Zero or negative disables patrol, and some
     * negatives are codes read by type 0.
     */
    public short        mode;
    /**
     * Per-type counter. Types 1, 3, 4 and 5 count it down and types 7, 8, 9, 10 to 16 and 18 count
     * it up, each once per on-screen update.
     */
    private int         timer;
    public boolean      claimed;
    /**
     * Starts true and is cleared when a one-shot effect fires. Types 10 to 16 set it again three
     * updates after stomp().
     */
    private boolean     armed               = true;
    /**
     * Shared by every Target. Type-0 targets with mode -2 or -3 set it, and any type-0 target
     * clears it when the player is not in state 1 or 2. The type-6 target reads it, so the result
     * depends on the order targets are updated.
     */
    private static boolean triggered;
    
    /**
     * 0 is active and 1 is hit or collected. For types 7 and 9, phase 2 is drawn by neither pass,
     * so the object vanishes. Type 6 uses 0, 1 and 2 for its three animations.
     */
    public byte        phase                = 0;
    /**
     * direction is 1 while patrol moves right and 0 while it moves left, and render uses it to
     * pick the sprite row. facing is set by stomp() and decides which way the knocked-off enemy
     * drifts.
     */
    private byte        direction,
                        facing;
    /**
     * Vertical speed of the knock-off arc. stomp() sets it to -12, and it grows by 2 each update.
     */
    private int         velocityY;
    private Image       image;
    
    /**
     * Player size in level units, recomputed by each on-screen update. Being static, stomp() sees
     * the value from the most recent update of any target.
     */
    private static int  playerWidth,
                        playerHeight;
    /**
     * id must be a valid row of GameConfig.spriteSizes. mode is a patrol end x
     * when positive and a special code otherwise.
     */
    public Target( int x, int y, int id, int mode, Image sprite )
    {
    	// The int arguments are narrowed to short and byte with no range check.
    	this.x = (short)x;
        // Remembered so patrol() can bounce between this and mode.
        this.startX = this.x;
        this.y = (short)y;
        this.type = (byte)id;
        // An id outside spriteSizes throws here, before any other field is set.
        this.width = GameConfig.spriteSizes[this.type][0];
        this.height = GameConfig.spriteSizes[this.type][1];
        this.mode = (short)mode;
        this.image = sprite;
        // Patrol starts by moving toward mode. Example: x 40 and mode 90 give direction 1, so it
        // moves right first. When mode is not above x, including zero and negative codes,
        // direction is 0.
        if ( this.mode > this.startX )
            this.direction = 1;
        else
            this.direction = 0;
        // render draws type 7 with frame row (timer % 8) / 2, so a random start staggers items
        // that would otherwise animate together.
        if ( this.type == 7 )
            this.timer = Draw.randomInt( 0, 3 );
        // Type 16 gets a per-resolution vertical nudge: 6 up on 320-wide screens and 5 down on
        // 360-wide. Other widths are unchanged.
        if(type == 16){
        	if(GameConfig.screenWidth == 320){
        		this.y -= 6;
        	}
        	if(GameConfig.screenWidth == 360){
        		this.y += 5;
        	}
        }
    }
    /**
     * Tests only the vertical position, after scaling and the camera offset from applyOffset. top
     * lowers the upper bound and bottom extends the lower bound. Example: height 20 and top -60
     * accept sy down to -85. bottom 0 accepts up to screenHeight.
     */
    public final boolean isOnScreen( int top, int bottom )
    {
        int sy = Assets.applyOffset( Assets.scaleHeight( this.y ) );
        return sy >= -this.height - 5 + top && sy <= GameConfig.screenHeight + bottom;
    }
    
    /**
     * The patrol step runs before the type switch, so collision tests in the same frame use the
     * moved x.
     */
    public final void update()
    {
        // An object more than 60 pixels further above the screen, or below it, is frozen: no
        // patrol, no timers, no collision.
        if ( !isOnScreen( -60, 0 ) )
            return; 
        // Converts pixels to level units where the screen width spans 128 units. Example: width 24
        // on a 176-wide screen gives 3072 / 176 = 17, with integer division dropping the fraction.
        int w = (this.width << 7) / GameConfig.screenWidth;
        int h = (this.height << 7) / GameConfig.screenHeight;
        // Must be set before any type branch, because the collision margins below depend on it.
        Target.playerWidth = (GameState.frameWidth << 7) / GameConfig.screenWidth;
        Target.playerHeight = (GameState.frameHeight << 7) / GameConfig.screenHeight;
        if ( !GameState.running )
            patrol();
        switch ( this.type )
        {
            case 0:
                // Releases the dip and the shared trigger once the player is neither in state 1
                // nor 2.
                if ( GameState.state != 2 && GameState.state != 1 )
                {
                    this.yOffset = 0;
                    Target.triggered = false;
                }
                // Landing test: the player is in state 10 or 11, x lies within the target widened
                // by a quarter player width on each side, and y lies strictly between the top and
                // 8 units below it. Example: x 100, w 20 and playerWidth 16 accept GameState.x
                // from 97 to 123.
                if ( ( GameState.state == 10 || GameState.state == 11 ) && GameState.x > this.x - (Target.playerWidth >> 2)
                        && GameState.x < this.x + w + (Target.playerWidth >> 2) && GameState.y > this.y && GameState.y < this.y + 8 )
                {
                    // Negative modes are codes, not patrol ends. -2 and -3 are copied into
                    // GameState.spawnPointId and also set the shared trigger.
                    if ( this.mode == -2 )
                    {
                        GameState.spawnPointId = -2;
                        Target.triggered = true;
                    }
                    else if ( this.mode == -3 )
                    {
                        GameState.spawnPointId = -3;
                        Target.triggered = true;
                    }
                    else if ( this.mode == -10 )
                    {
                        // armed makes each of these screen changes happen at most once per target.
                        // Stage 0 and a zero tutorialsSeen entry are needed as well.
                        if(this.armed){
                        	this.armed = false;
                            if (Assets.stage == 0 && 
                            		GameConfig.tutorialsSeen[1] == 0){
                            	Assets.changeScreen( (byte)41, true );
                            }
                        }
                        
                    }else if ( this.mode == -11 ){
                    	if(this.armed){
                    		this.armed = false;
                            if (Assets.stage == 0 && 
                            		GameConfig.tutorialsSeen[2] == 0){
                            	Assets.changeScreen( (byte)42, true );
                            }
                        }
                    }else if ( this.mode == -12 ){
                    	if(this.armed){
                    		this.armed = false;
                            if (Assets.stage == 0 && 
                            		GameConfig.tutorialsSeen[3] == 0){
                            	Assets.changeScreen( (byte)44, true );
                            }
                        }
                    }
                    // When running, the player is set on the surface at y + 1 in state 0.
                    // Otherwise the object dips and the player goes to state 2 at y + hopHeight +
                    // 2, for example 205 for a target at y 200.
                    if ( GameState.running )
                    {
                        GameState.stateTimer = 0;
                        GameState.y = this.y + 1;
                        GameState.nextState = 0;
                        GameState.state = 0;
                    }
                    else
                    {
                        this.yOffset = Target.hopHeight;
                        GameState.stateTimer = 0;
                        GameState.y = this.y + this.yOffset + 2;
                        GameState.nextState = 2;
                        GameState.state = 2;
                    }
                }
                break;
            case 1:
                // The countdown keeps going below zero while nothing lands, so a landing is
                // accepted on any later frame.
                this.timer--;
                if ( GameState.state != 2 && GameState.state != 1 )
                    this.yOffset = 0;
                // After a landing, timer 49 blocks another one for 49 updates. render shows frame
                // 0 at 49, frames 1 and 2 at 48 and 47, and nothing from 46 down to 1.
                if ( this.timer <= 0
                        && ( ( GameState.state == 10 || GameState.state == 11 ) && GameState.x > this.x
                                - ( Target.playerWidth >> 2 ) && GameState.x < this.x + w + ( Target.playerWidth >> 2 ) && GameState.y > this.y
                                && GameState.y < this.y + 8 ) )
                {
                    this.timer = 49;
                    this.yOffset = Target.hopHeight;
                    GameState.stateTimer = 0;
                    GameState.y = this.y + this.yOffset + 2;
                    GameState.nextState = 2;
                    GameState.state = 2;
                }
                break;
            case 2:
                if ( GameState.state != 2 && GameState.state != 1 )
                    this.yOffset = 0;
                if ( ( GameState.state == 10 || GameState.state == 11 ) && GameState.x > this.x - ( Target.playerWidth >> 2 )
                        && GameState.x < this.x + w + ( Target.playerWidth >> 2 ) && GameState.y > this.y && GameState.y < this.y + 8 )
                {
                    this.yOffset = Target.hopHeight;
                    GameState.stateTimer = 0;
                    GameState.y = this.y + this.yOffset + 2;
                    GameState.nextState = 2;
                    GameState.state = 2;
                }
                // Hit from beneath: the player is in state 8, 9, 5 or 6, flashTimer and
                // powerUpTimer are both negative, x is inside the unwidened width, and the
                // player's top, y minus playerHeight, lies between 10 above the target and its
                // bottom edge.
                if ( GameState.flashTimer < 0 && GameState.powerUpTimer < 0
                        && ( GameState.state == 8 || GameState.state == 9 || GameState.state == 5 || GameState.state == 6 )
                        && GameState.x > this.x && GameState.x < this.x + w && GameState.y - Target.playerHeight < this.y + h && GameState.y
                        - Target.playerHeight > this.y - 10 )
                {
                    // Only nextState is set here. The landing branch above sets state as well.
                    GameState.y = this.y - 2;
                    GameState.stateTimer = 0;
                    GameState.nextState = 11;
                    return;
                }
                break;
            case 3:
                // Counts down every update. render shows frames 1 and 2 at timer 2 and 1, and
                // frame 0 at 3 or at zero and below.
                this.timer--;
                if ( ( GameState.state == 10 || GameState.state == 11 ) && GameState.x > this.x - ( Target.playerWidth >> 2 )
                        && GameState.x < this.x + w + ( Target.playerWidth >> 2 ) && GameState.y > this.y && GameState.y < this.y + 8 )
                {
                    // Starts that three-step animation and moves the player to state 4 with
                    // nextState 3.
                    this.timer = 3;
                    GameState.y = this.y + Target.hopHeight + 2;
                    GameState.stateTimer = 0;
                    GameState.nextState = 3;
                    GameState.state = 4;
                }
                break;
            case 4:
                this.timer--;
                // Same under-the-target test as type 2, but widened by a quarter player width on
                // each side and with no flashTimer or powerUpTimer condition.
                if ( ( GameState.state == 8 || GameState.state == 9 || GameState.state == 5 || GameState.state == 6 )
                        && GameState.x > this.x - ( Target.playerWidth >> 2 ) && GameState.x < this.x + w + ( Target.playerWidth >> 2 )
                        && GameState.y - Target.playerHeight < this.y + h && GameState.y - Target.playerHeight > this.y - 10 )
                {
                    // The reward depends on how close GameState.x is to the target centre x + w/2.
                    // Within ±3 it is 1000, within ±6 it is 800, within ±9 it is 600, and anywhere
                    // else inside the target it is 400. All bounds are strict. Example: x 100, w
                    // 20, so the centre is 110. A player at 113 misses the ±3 band and gets 800. A
                    // hit in the widened outer margin gets no reward and leaves armed set.
                    if ( this.armed )
                    {
                        if ( GameState.x > this.x + w / 2 - 3 && GameState.x < this.x + w / 2 + 3 )
                        {
                            showReward( 1000 );
                            this.timer = 3;
                        }
                        else if ( GameState.x > this.x + w / 2 - 6 && GameState.x < this.x + w / 2 + 6 )
                        {
                            showReward( 800 );
                            this.timer = 3;
                        }
                        else if ( GameState.x > this.x + w / 2 - 9 && GameState.x < this.x + w / 2 + 9 )
                        {
                            showReward( 600 );
                            this.timer = 3;
                        }
                        else if ( GameState.x > this.x && GameState.x < this.x + w )
                        {
                            showReward( 400 );
                            this.timer = 3;
                        }
                    }
                    // The player is pushed to y - 2 with nextState 9 on every hit, including after
                    // the reward has been used.
                    GameState.y = this.y - 2;
                    GameState.stateTimer = 0;
                    GameState.nextState = 9;
                }
                break;
            case 5:
                // While the player is in state 12, this type's timer is frozen and no reward is
                // checked.
                if ( GameState.state == 12 )
                    return;
                this.timer--;
                // Unlike type 4, only vertical overlap within 6 units above or below is checked
                // here, whatever state the player is in.
                if ( this.armed && GameState.y > this.y - 6 && GameState.y < this.y + h + 6 )
                {
                    if ( GameState.x > this.x + w / 2 - 3 && GameState.x < this.x + w / 2 + 3 )
                    {
                        showReward( 1000 );
                        this.timer = 3;
                    }
                    else if ( GameState.x > this.x + w / 2 - 6 && GameState.x < this.x + w / 2 + 6 )
                    {
                        showReward( 800 );
                        this.timer = 3;
                    }
                    else if ( GameState.x > this.x + w / 2 - 9 && GameState.x < this.x + w / 2 + 9 )
                    {
                        showReward( 600 );
                        this.timer = 3;
                    }
                    else if ( GameState.x > this.x && GameState.x < this.x + w )
                    {
                        showReward( 400 );
                        this.timer = 3;
                    }
                }
                break;
            case 6:
                // Phase 0 loops animation 0. The first frame of the shared trigger plays animation
                // 1 once and enters phase 1. When that finishes, phase 2 loops animation 2.
                switch ( this.phase )
                {
                    case 0:
                        if ( Assets.flagAnimator != null )
                        {
                            Assets.flagAnimator.setAnimation( 0);
                            Assets.flagAnimator.setLooping( true );
                        }
                        break;
                    case 1:
                        if ( Assets.flagAnimator != null && Assets.flagAnimator.isFinished() )
                        {
                            Assets.flagAnimator.setAnimation( 2 );
                            Assets.flagAnimator.setLooping( true );
                            this.phase = 2;
                        }
                        break;
                }
                // Only the dip follows the trigger each frame. armed makes the animation switch
                // happen once per target.
                if ( Target.triggered )
                {
                    this.yOffset = Target.hopHeight;
                    
                    if ( this.armed )
                    {
                        this.armed = false;
                        if ( Assets.flagAnimator != null )
                        {
                            Assets.flagAnimator.setAnimation( 1 );
                            Assets.flagAnimator.setLooping( false );
                        }
                        this.phase = 1;
                    }
                }
                else
                    this.yOffset = 0;
                break;
            case 7:
                // timer drives the frame row in render, and is reset to 0 on collection to time
                // the effect.
                this.timer++;
                switch ( this.phase )
                {
                    case 0:
                        // Pulls the item toward the player in steps from Draw.computeStep. This
                        // only happens for that character type while powerUpTimer runs, and uses a
                        // wider visibility band than update's.
                        if ( GameState.characterType == 2 && GameState.powerUpTimer > 0 && isOnScreen( 30, 10 ) )
                        {
                            int step[] = Draw.computeStep( this.x, this.y, GameState.x, GameState.y, 2 );
                            this.x += step[0];
                            this.y += step[1];
                        }
                        // Collection from below or inside, using the player's top and a half
                        // player width margin on each side. State 10 is missing from this list and
                        // handled by the landing test next, so at most one of the two fires per
                        // frame.
                        if ( ( GameState.state == 13 || GameState.state == 8 || GameState.state == 9 || GameState.state == 5 || GameState.state == 6 )
                                && GameState.x > this.x - (Target.playerWidth >> 1) && GameState.x < this.x + w + (Target.playerWidth >> 1) && GameState.y - Target.playerHeight < this.y + h
                                && GameState.y - Target.playerHeight > this.y - 10 )
                        {
                            // medalChain counts collections in a row and scales the score. The
                            // third item shows "3x100" and adds 300.
                            this.timer = 0;
                            this.phase = 1;
                            GameState.medals++;
                            GameState.medalChain++;
                            GameState.text = "" + GameState.medalChain + "x100";
                            GameState.textTimer = GameState.textLife;
                            GameState.score += GameState.medalChain * 100;
                            grantExtraLife();
                        }
                        // Landing on the item also collects it, with the same half-width margin.
                        if ( GameState.state == 10 && GameState.x > this.x - (Target.playerWidth >> 1) && GameState.x < this.x + w + (Target.playerWidth >> 1) && GameState.y > this.y
                                && GameState.y < this.y + 8 )
                        {
                            this.timer = 0;
                            this.phase = 1;
                            GameState.medals++;
                            GameState.medalChain++;
                            GameState.text = "" + GameState.medalChain + "x100";
                            GameState.textTimer = GameState.textLife;
                            GameState.score += GameState.medalChain * 100;
                            grantExtraLife();
                        }
                        break;
                    case 1:
                    	// The collection effect lasts 4 updates on 128-wide screens and 9
                    	// elsewhere. Phase 2 is then drawn by neither pass.
                    	if(GameConfig.screenWidth == 128){
                    		if(this.timer >= 4){
                                this.phase = 2;
                            }
                    	} else if ( this.timer >= 9 )
                            this.phase = 2;
                        break;
                }
                break;
            case 8: 
                // Only counts. renderFront uses the count to blink this type for its first 20
                // updates.
                this.timer++;
                break;
            case 9: 
                this.timer++;
                switch ( this.phase )
                {
                    case 0:
                        // Unlike type 7, this test includes state 10 and needs GameState.y below
                        // the top rather than the player's top near it.
                        if ( ( GameState.state == 13 || GameState.state == 8 || GameState.state == 9 || GameState.state == 5 || GameState.state == 6 || GameState.state == 10 )
                                && GameState.x > this.x - (Target.playerWidth >> 1) && GameState.x < this.x + w + (Target.playerWidth >> 1) && GameState.y - Target.playerHeight < this.y + h
                                && GameState.y > this.y )
                        {
                            // One-shot pickup. It gives 160 frames of powerUpTimer and changes the
                            // screen. In phase 1 the number overlay in renderFront runs until
                            // timer passes 8.
                            this.armed = false;
                            this.timer = 0;
                            this.phase = 1;
                            GameState.powerUpTimer = 160;
                            Assets.changeScreen( (byte)43, true );
                        }
                        break;
                    case 1:
                        // Ends the number overlay once timer passes 8.
                        if ( this.timer > 8 )
                            this.phase = 2;
                        break;
                }
                break;
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            	// Shared by all enemy types. After stomp() resets timer to 0, armed returns at
            	// timer 3, so the burst in renderFront shows for timer 0, 1 and 2.
            	timer++;
            	if (this.armed == false && this.timer >= 3){
            		this.armed = true;
            	}
                switch ( this.phase )
                {
                    case 0:
                        // A head-height contact in states 8, 9, 5 or 6, widened by a quarter
                        // player width, knocks the enemy off with no power-up needed.
                        if ( ( GameState.state == 8 || GameState.state == 9 || GameState.state == 5 || GameState.state == 6 )
                                && GameState.x > this.x - (Target.playerWidth >> 2) && GameState.x < this.x + w + (Target.playerWidth >> 2) && GameState.y - Target.playerHeight < this.y + h
                                && GameState.y - Target.playerHeight > this.y - 10 )
                        {
                            stomp();
                        }
                        // Landing on top counts as a stomp only while powerUpTimer is positive.
                        // Otherwise the player bounces off in state 11 and the enemy is left
                        // unharmed.
                        if ( GameState.state == 10 && GameState.x > this.x - (Target.playerWidth >> 2) && GameState.x < this.x + w + (Target.playerWidth >> 2)
                                && GameState.y > this.y && GameState.y < this.y + 8 )
                        {
                            if ( GameState.powerUpTimer > 0 )
                                stomp();
                            else
                            {
                                GameState.y = this.y + Target.hopHeight + 2;
                                GameState.stateTimer = 0;
                                GameState.nextState = 11;
                                GameState.state = 11;
                            }
                        }
                        break;
                    case 1:
                        // knocked off: flicker, drift sideways and fall in an arc
                        this.direction = (byte) (this.timer % 2);
                        if ( this.facing == 0 )
                            this.x -= 3;
                        else
                            this.x += 3;
                        // The arc rises by 12, 10, 8, 6, 4 and 2, which is 42 units over six
                        // updates, and then falls faster each update. Once it leaves the band in
                        // isOnScreen, update stops moving it.
                        this.y += this.velocityY;
                        this.velocityY += 2;
                        break;
                }
                break;
            case 17: 
                break;
            case 18:
            	// Only counts. renderFront uses the count to blink this type for its first 30
            	// updates.
            	this.timer++;
                break;
            default:
                break;
        }
    }
    
    /**
     * Any caller may run this, including for a target already in phase 1. It always restarts the
     * knock-off arc from the current position.
     */
    public final void stomp()
    {
    	// On screen 14 each stomp adds a growing bonus. The first gives 2000, the second
    	// 4000, and so on, because stompChain keeps counting across targets.
    	if(Assets.currentScreen == 14){
    		GameState.stompChain++;
            GameState.text = "" + GameState.stompChain + "x2000";
            GameState.textTimer = GameState.textLife;
            GameState.score += GameState.stompChain * 2000;
    	}
        // phase 1 starts the arc in update. armed false and timer 0 start the burst in
        // renderFront.
        this.phase = 1;
        this.armed = false;
        this.timer = 0;
        this.deathX = this.x;
        this.deathY = this.y;
        this.velocityY = -12;
        // The threshold is x plus half a player width, not the target centre. Example: x 50 and
        // playerWidth 16 give 58, so a player at 55 sends the enemy right (facing 1, x += 3).
        if ( GameState.x < this.x + (Target.playerWidth >> 1) )
            this.facing = 1;
        else
            this.facing = 0;
        
        Draw.vibrate();
    }
    private void showReward( int reward )
    {
        // Clearing armed makes each reward tier in types 4 and 5 pay once per target.
        this.armed = false;
        GameState.bannerTimer = 19;
        GameState.rewardPoints = reward;
        Assets.messageLines[0] = "\u5956\u52b1";
        Assets.messageLines[1] = "" + GameState.rewardPoints;
        GameState.score += GameState.rewardPoints;
    }
    private static void grantExtraLife()
    {
        // The banner timer restarts on every collection, even when no life is granted, so the
        // message lines keep their previous text then.
        GameState.bannerTimer = 19;
        // GameState.extraLifeAvailable latches the extra life. It is granted once, the first time 50 or more
        // items have been counted while it is still true.
        if ( GameState.extraLifeAvailable && GameState.medals >= 50 )
        {
            GameState.extraLifeAvailable = false;
            GameState.lives++;
            Assets.messageLines[0] = "\u5956\u52b1\u751f\u547d";
            Assets.messageLines[1] = "";
        }
    }
    private void patrol()
    {
        // Zero and negative modes are codes or no patrol, so they never move the object.
        if ( this.mode <= 0 )
            return;
        // Moves one unit per update and turns after passing an end by one. Example: startX 40 and
        // mode 60 run right to 61, then left to 39. Each branch handles mode on either side of
        // startX.
        if ( this.direction == 1 )
        {
            this.x++;
            if ( this.mode > this.startX )
            {
                if ( this.x > this.mode )
                    this.direction = 0;
            }
            else if ( this.x > this.startX )
                this.direction = 0;
        }
        else if ( this.direction == 0 )
        {
            this.x--;
            if ( this.startX < this.mode )
            {
                if ( this.x < this.startX )
                    this.direction = 1;
            }
            else if ( this.x < this.mode )
                this.direction = 1;
        }
    }
    public final void render( Graphics g )
    {
        // Both axes are scaled to pixels, and the y axis also goes through applyOffset.
        // Assets.offsetX and Assets.offsetY are added at each draw call.
        int sx = Assets.scaleWidth( this.x );
        int sy = Assets.scaleHeight( this.y );
        sy = Assets.applyOffset( sy );
        int scaledYOffset = Assets.scaleHeight( this.yOffset );
        // Vertical cull only, using the sprite height from spriteSizes. renderFront culls with the
        // image height instead.
        if ( sy < -this.height || sy > GameConfig.screenHeight )
            return;
        switch ( this.type )
        {
            case 0:
            	// Stages 10 and 11 draw this type 4 pixels higher.
            	if (Assets.stage == 10 || Assets.stage == 11){
            		Draw.drawImageTopLeft( g,this.image, sx + Assets.offsetX, sy + scaledYOffset - 4+ Assets.offsetY );
            	}else{
            		Draw.drawImageTopLeft( g,this.image, sx + Assets.offsetX, sy + scaledYOffset + Assets.offsetY );
            	}
                break;
            case 1:
                if ( this.timer != 49 && this.timer > 0 )
                {
                    if(this.timer == 48){
                        Draw.drawImageRegion( g,this.image, sx + Assets.offsetX, sy + scaledYOffset + Assets.offsetY, 0, GameConfig.frameOffsetsA[1], this.width, this.height );
                    } else if ( this.timer == 47 ){
                        Draw.drawImageRegion( g,this.image, sx + Assets.offsetX, sy + scaledYOffset + Assets.offsetY, 0, GameConfig.frameOffsetsA[2], this.width, this.height );
                    }
                }else{
                    Draw.drawImageRegion( g,this.image, sx + Assets.offsetX, sy + scaledYOffset + Assets.offsetY, 0, GameConfig.frameOffsetsA[0], this.width, this.height );
                }
                

                break;
            case 2:
                Draw.drawImageTopLeft( g,this.image, sx + Assets.offsetX, sy + scaledYOffset + Assets.offsetY );
                break;
            case 3:
                // Frames are stacked vertically, each one height tall. Example: height 16 and
                // timer 2 draw the region starting at row 16.
                if ( this.timer == 3 || this.timer <= 0 )
                    Draw.drawImageRegion( g,this.image, sx + Assets.offsetX, sy + scaledYOffset + Assets.offsetY, 0, 0, this.width, this.height );
                if ( this.timer == 2 )
                    Draw.drawImageRegion( g,this.image, sx + Assets.offsetX, sy + scaledYOffset + Assets.offsetY, 0, this.height, this.width, this.height );
                if ( this.timer == 1 )
                    Draw.drawImageRegion( g,this.image, sx + Assets.offsetX, sy + scaledYOffset + Assets.offsetY, 0, 2 * this.height, this.width, this.height );
                break;
            case 4:
                // After its reward, the target disappears once the three-frame animation has
                // counted down.
                if ( !this.armed && this.timer <= 0 )
                    return;
                // The two middle frames come from Assets.enemy41Image, with bands bounded by
                // GameConfig.frameOffsetsB. Frame 0 is drawn by renderFront.
                if ( this.timer == 2 )
                    Draw.drawImageRegion( g,Assets.enemy41Image, sx + Assets.offsetX, sy + scaledYOffset + Assets.offsetY, 0, GameConfig.frameOffsetsB[0], this.width, GameConfig.frameOffsetsB[1]-GameConfig.frameOffsetsB[0]);
                if ( this.timer == 1 )
                    Draw.drawImageRegion( g,Assets.enemy41Image, sx + Assets.offsetX, sy + scaledYOffset + Assets.offsetY, 0, GameConfig.frameOffsetsB[1], this.width,this.image.getHeight()-GameConfig.frameOffsetsB[1] );
                
                break;
            case 5:
                if ( !this.armed && this.timer <= 0 )
                    return;
                // Narrow screens draw the whole image unanimated. Wider ones pick bands of
                // frameOffsetsC by timer, and the band from frameOffsetsC[1] to [2] is drawn by
                // renderFront.
                if(GameConfig.screenWidth == 128 || GameConfig.screenWidth == 176){
                	Draw.drawImageTopLeft( g,this.image, sx + Assets.offsetX, sy + scaledYOffset + Assets.offsetY );
                }else{
                	if ( this.timer == 3 || this.timer <= 0 ){
                        Draw.drawImageRegion( g,this.image, sx + Assets.offsetX, sy + scaledYOffset + Assets.offsetY, 0, GameConfig.frameOffsetsC[0], this.width,GameConfig.frameOffsetsC[1]-GameConfig.frameOffsetsC[0]);
                    }
                    if ( this.timer == 2 ){
                        Draw.drawImageRegion( g,this.image, sx + Assets.offsetX, sy + scaledYOffset + Assets.offsetY, 0, GameConfig.frameOffsetsC[2], this.width, GameConfig.frameOffsetsC[3]-GameConfig.frameOffsetsC[2]);
                    }
                    if ( this.timer == 1 )
                        Draw.drawImageRegion( g,this.image, sx + Assets.offsetX, sy + scaledYOffset + Assets.offsetY, 0, GameConfig.frameOffsetsC[3], this.width, image.getHeight()-GameConfig.frameOffsetsC[3]);
                }
                break;
            case 6:
            	// Narrow screens draw the image raised by its height, and 208-wide screens draw
            	// one region of it. Larger screens reset the clip to the whole screen and let
            	// flagAnimator draw and advance, so its animation moves once per render call, not
            	// per update.
            	if(GameConfig.screenWidth == 128 || GameConfig.screenWidth == 176){
	                Draw.drawImageTopLeft( g,this.image, sx + Assets.offsetX, sy + scaledYOffset - this.height + Assets.offsetY );
            	}else if(GameConfig.screenWidth == 208){
            		Draw.drawImageRegion(g,this.image, sx + Assets.offsetX, sy + scaledYOffset - this.height + Assets.offsetY, 0, ( this.timer % 2 / 2 ) * this.height, this.width, this.height );
            	}else if(GameConfig.screenWidth == 240 || GameConfig.screenWidth == 320 || GameConfig.screenWidth == 360){
            		g.setClip( 0, 0, GameConfig.screenWidth, GameConfig.screenHeight );
            		Assets.flagAnimator.draw( g, sx + Assets.offsetX, sy + scaledYOffset + Assets.offsetY);
            		Assets.flagAnimator.advance();
            		
            	}
                break;
            case 7:
                switch ( this.phase )
                {
                    case 0:
                    	// Four frame rows, each held for two updates. Example: timer 13 gives 13 %
                    	// 8 / 2 = 2.
                    	Draw.drawImageRegion(g,this.image, sx + Assets.offsetX, sy + scaledYOffset + Assets.offsetY, 0, ( this.timer % 8 / 2 ) * this.height, this.width, this.height );
                        break;
                }
                break;
            case 8: 
                break;
            case 9:
                // Rows are a quarter of the image height. yOffset is not applied, and phases 1 and
                // 2 draw nothing here.
                int w = this.image.getWidth();
                int h = this.image.getHeight() / 4;
                switch ( this.phase )
                {
                    case 0:
                        Draw.drawImageRegion(g, this.image, sx + Assets.offsetX, sy + Assets.offsetY, 0, ( this.timer % 8 / 2 ) * h, w, h );
                        break;
                }
                                 
                break;
            case 10:
            case 11:
            case 12:
            case 15:
                switch ( this.phase )
                {
                    case 0:
                    case 1:
                        // Direction 0 takes the second row and direction 1 the first. Wider
                        // screens alternate between two columns every update, and 128-wide screens
                        // always use column 0.
                        if ( this.direction == 0 ){
                        	if(GameConfig.screenWidth == 128){
                        		Draw.drawImageRegion(g, this.image, sx + Assets.offsetX, sy + Assets.offsetY, 0, this.height, this.width, this.height );
                        	}else{
                        		Draw.drawImageRegion(g, this.image, sx + Assets.offsetX, sy + Assets.offsetY, this.timer % 2 * this.width, this.height, this.width, this.height );
                        	}
                        }                    
                        else{
                        	if(GameConfig.screenWidth == 128){
                        		Draw.drawImageRegion(g,this.image, sx + Assets.offsetX, sy + Assets.offsetY, 0, 0, this.width, this.height );
                        	}else{
                        		Draw.drawImageRegion(g,this.image, sx + Assets.offsetX, sy + Assets.offsetY, this.timer % 2 * this.width, 0, this.width, this.height );
                        	}
                        	
                        }
                        break;
                }
                break;
            case 13:
                switch ( this.phase )
                {
                    case 0:
                    case 1:
                        if ( this.direction == 0 ){
                            // Both rows switch column every two updates instead of every update.
                            if ( this.timer % 4 < 2 )
                                Draw.drawImageRegion(g,this.image, sx + Assets.offsetX, sy + Assets.offsetY, 0, this.height, this.width, this.height );
                            else
                                Draw.drawImageRegion(g,this.image, sx + Assets.offsetX, sy + Assets.offsetY, this.width, this.height, this.width, this.height );
                        }else{
                            if ( this.timer % 4 < 2 )
                                Draw.drawImageRegion(g,this.image, sx + Assets.offsetX, sy + Assets.offsetY, 0, 0, this.width, this.height );
                            else
                                Draw.drawImageRegion(g,this.image, sx + Assets.offsetX, sy + Assets.offsetY, this.width, 0, this.width, this.height );
                         }
                        break;
                }
                break;
            case 14:
                switch ( this.phase )
                {
                    case 0:
                    case 1:
                    	// Ignores direction and cycles columns along the top row: two columns on
                    	// 128-wide screens and four elsewhere.
                    	if(GameConfig.screenWidth == 128){
                    		Draw.drawImageRegion(g, this.image, sx + Assets.offsetX, sy + Assets.offsetY, this.timer % 2 * this.width, 0, this.width, this.height );
                    	}else{
                    		Draw.drawImageRegion(g, this.image, sx + Assets.offsetX, sy + Assets.offsetY, this.timer % 4 * this.width, 0, this.width, this.height );
                    	}
                        break;
                }
                break;
            case 16:
                switch ( this.phase )
                {
                    case 0:
                    case 1:
                        // Top row only, with the column changing every two updates.
                        if ( this.timer % 4 < 2 )
                            Draw.drawImageRegion(g,this.image, sx + Assets.offsetX, sy + Assets.offsetY, 0, 0, this.width, this.height );
                        else
                            Draw.drawImageRegion(g,this.image, sx + Assets.offsetX, sy + Assets.offsetY, this.width, 0, this.width, this.height );
                        break;
                }
                break;
            case 17:
                if(GameConfig.screenWidth == 128){
                	Draw.drawImageBottomCenter(g, this.image, sx + Assets.offsetX, sy + Assets.offsetY);
                }else{
                	// This type advances its timer while drawing, not in update. On screen 15
                	// it counts up and stops at 19, which selects frame 19 % 5 = 4 and
                	// holds the last frame. Other screens fix it at 4.
                	if ( Assets.currentScreen == 15 )
                        this.timer++;
                    else
                        this.timer = 4;
                    if ( this.timer > 19 )
                        this.timer = 19;
                    // Frame i spans GameConfig.frameStarts[i] to frameStarts[i + 1] horizontally.
                    // It is drawn 4 pixels right of the object and raised by the image height less
                    // 11.
                    Draw.drawImageRegionCentered(g, this.image, sx + 4 + Assets.offsetX, sy - this.image.getHeight() + 11 + Assets.offsetY, GameConfig.frameStarts[this.timer % 5], 0, GameConfig.frameStarts[this.timer % 5 + 1] - GameConfig.frameStarts[this.timer % 5], this.image.getHeight() );
                    // The strip from frameStarts[5] to the right edge is drawn at the object's own
                    // position under the animated frame.
                    Draw.drawImageRegionCentered(g, this.image, sx + Assets.offsetX, sy + Assets.offsetY, GameConfig.frameStarts[5], 0, this.image.getWidth()-GameConfig.frameStarts[5], this.image.getHeight() );
                }
                break;
        }
    }
    /**
     * Uses timer as the row index of Assets.bigNumberImage, centred on the frozen death position.
     * It adds neither Assets.offsetX nor Assets.offsetY, unlike render.
     */
    private void drawBurst( Graphics g )
    {
        int w = Assets.bigNumberImage.getWidth();
        int h = Assets.bigNumberImage.getHeight() / 4;
        // Narrow screens split the image into two rows instead of four.
        if(GameConfig.screenWidth == 128 || GameConfig.screenWidth == 176){
        	h = Assets.bigNumberImage.getHeight() / 2;
        }
        Draw.drawImageRegion(g,
        				Assets.bigNumberImage,
        				Assets.scaleWidth( this.deathX ) - w / 2,
        				Assets.applyOffset( Assets.scaleHeight( this.deathY ) ) - h / 2,
        				0, this.timer * h,
        				w, h
        			);
    }
    /**
     * Draws the overlays for the same types after the main sprite. It returns early for a null
     * image, and culls vertically by the image height.
     */
    public final void renderFront( Graphics g )
    {
        int sx = Assets.scaleWidth( this.x );
        int sy = Assets.scaleHeight( this.y );
        sy = Assets.applyOffset( sy );
        int scaledYOffset = Assets.scaleHeight( this.yOffset );
        if ( this.image == null || ( sy < -this.image.getHeight() || sy > GameConfig.screenHeight ) )
            return;
        switch ( this.type )
        {
            case 4:
                if ( !this.armed && this.timer <= 0 )
                    return;
                // The top frame is drawn here at timer 3 or at zero and below, so it covers
                // whatever render drew for this target.
                if ( this.timer == 3 || this.timer <= 0 )
                	Draw.drawImageTopLeft(g,this.image, sx + Assets.offsetX, sy + scaledYOffset + Assets.offsetY );
                break;
            case 5:
                // Narrow screens already drew the whole image in render, so no overlay is drawn
                // for them.
                if ( GameConfig.screenWidth == 128 || GameConfig.screenWidth == 176)
                    return;
                if ( !this.armed && this.timer <= 0 )
                    return;
                if ( this.timer == 3 || this.timer <= 0 )
                {
                    // 208-wide screens lift the overlay by 1 pixel, and wider screens lower it by
                    // 4.
                    int oy = 0;
                    if(GameConfig.screenWidth == 128){
                		oy = -2;
                	}else if(GameConfig.screenWidth == 176 || GameConfig.screenWidth == 208){
                		oy = -1;
                	}else{
                		oy = 4;
                	}
                    Draw.drawImageRegion(g,this.image, sx + Assets.offsetX, sy + scaledYOffset + oy + Assets.offsetY, 0, GameConfig.frameOffsetsC[1], this.width, GameConfig.frameOffsetsC[2]-GameConfig.frameOffsetsC[1] );
                }
                break;
            case 9:
                int w = this.image.getWidth();
                int h = this.image.getHeight() / 4;
                // Centres a number cell over the item's first frame cell. The row is timer / 2, so
                // timer 5 shows row 2. 176-wide screens split the number image into two rows, not
                // four.
                if ( Assets.numberImage != null )
                {
                    int numberWidth = Assets.numberImage.getWidth();
                    int numberHeight = Assets.numberImage.getHeight() / 4;
                    if(GameConfig.screenWidth == 176){
                		numberHeight = Assets.numberImage.getHeight() / 2;
                	}
                    switch ( this.phase )
                    {
                        case 1:
                            Draw.drawImageRegion(g,Assets.numberImage, sx + (w - numberWidth) / 2 + Assets.offsetX, sy + (h - numberHeight) / 2 + Assets.offsetY, 0, ( this.timer / 2 ) * numberHeight, numberWidth, numberHeight );
                            break;
                    }
                }
                break;
            case 7:
                switch ( this.phase )
                {
                    case 1:
                    	// On 128-wide screens the offsets are zero for a type 7 object, since its
                    	// width and height come from spriteSizes[7]. The effect image is then
                    	// drawn whole at the item's corner.
                    	if(GameConfig.screenWidth == 128){
                    		Draw.drawImageTopLeft(g,Assets.medalPickupImage, sx - (this.width - GameConfig.spriteSizes[7][0])/2 + Assets.offsetX, sy + scaledYOffset + Assets.offsetY -(this.height - GameConfig.spriteSizes[7][1])/2 );
                    	}else{
	                    	// Three rows, each held for three updates, centred on the item's
	                    	// sprite size. Example: timer 4 gives row 4 % 9 / 3 = 1.
	                    	int effectWidth = Assets.medalPickupImage.getWidth();
	                        int effectHeight = Assets.medalPickupImage.getHeight() / 3;
	                        Draw.drawImageRegion(g,
	                				Assets.medalPickupImage,
	                				sx - (effectWidth - GameConfig.spriteSizes[7][0])/2 + Assets.offsetX, sy + scaledYOffset - (effectHeight - GameConfig.spriteSizes[7][1])/2 + Assets.offsetY,
	                				0, ( this.timer % 9 / 3 ) * effectHeight,
	                				effectWidth, effectHeight
	                        		);
                    	}
                        break;
                }
                break;
            case 8:
                // Shown only on even timer values below 20, which is ten updates out of twenty.
                // The y position is fixed at mid-screen, whatever the object's own y.
                if ( this.timer >= 20 || this.timer % 2 != 0 )
                    return;
                Draw.drawImageTopLeft(g, this.image, sx + Assets.offsetX, GameConfig.screenHeight / 2 );
                break;
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                switch ( this.phase )
                {
                    case 0:
                    case 1:
                        // score burst while the hit enemy is still disarmed
                        if ( !this.armed )
                            drawBurst( g );
                        break;
                }
                break;
            case 18:
                // Visible for two updates out of every four, during the first 30.
                if ( this.timer < 30 && this.timer % 4 < 2 ) 
                	Draw.drawImageTopLeft(g, this.image, sx + Assets.offsetX, sy + Assets.offsetY );
                break;
        }
    }
}
