/*
 * Runs a boss as a per-frame state machine: it rises into view (state 0), sways side to side while
 * testing contact with the player (state 1), plays a hurt sequence after a hit (state 2), and
 * sinks out of view once health is gone (state 3). update() first copies nextState into the static
 * state, then moves the boss, spawns, moves and culls up to four projectiles, and recomputes the
 * screen and anchor positions. render() recomputes the same positions, draws and advances the
 * animation, then draws projectiles and a health bar that blinks while hurt. release() clears
 * sprites and animator, so update and render must not run after it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BossEnemy
{

    public int health;
    public int maxHealth;
    public int stateTimer;
    public short swayX; // Horizontal sway position
    public short riseLevel;
    public short posX, posY;
    public short anchorX, anchorY; // Anchor position used for hit testing
    public byte swayDirection;
    public int retreatTimer;
    /**
     * Static, so every BossEnemy instance shares it; because update copies nextState into it
     * first, a transition set in one frame takes effect on the next frame.
     */
    public static byte state;
    public byte nextState;
    public FrameSet sprites;
    public AnimationPlayer animator;
    public int[] frameIds;
    public int[] imageIndices;
    /**
     * Fixed pool of four slots; a null slot is free and gets filled at the next spawn.
     */
    private Target[] projectiles;
    private int spawnTimer;
    public Image[] images;
    
    public BossEnemy( int startHp )
    {
        frameIds = new int[] { 0 };
        imageIndices = new int[0];
        projectiles = new Target[4];
        // Starting at 80 makes the first update push the timer to 81, so all slots fill on the
        // very first frame.
        spawnTimer = 80;
        health = startHp;
        maxHealth = startHp;
        state = 0;
        swayX = 64;
        riseLevel = -10;
        swayDirection = (byte) Draw.randomInt( 0, 1);
        loadAssets();
    }

    /**
     * On any exception the stack trace is printed, and any field assigned after the failing step
     * stays null.
     */
    private void loadAssets()
    {
        try
        {
            images = new Image[1];
            images[0] = Draw.loadImage( GameConfig.resourcePrefix + "boss0" );
            sprites = new FrameSet();
            sprites.load( GameConfig.resourcePrefix + "boss0.dat", frameIds, imageIndices );
            sprites.setImage( 0, images[0] );
            animator = new AnimationPlayer( sprites );
            animator.setSequence( 0 );
            animator.setLooping( true );
            // This runs only if loading succeeds, and then it replaces the random direction from
            // the constructor, so swayX starts decreasing.
            swayDirection = 0;
        }
        catch ( Exception error )
        {
            error.printStackTrace();
        }
    }

    public final void update()
    {
        state = nextState;
        switch ( state )
        {
            case 0:
                // From -10 at 2 per frame, riseLevel reaches 32 after 21 frames (not above it) and
                // 34 after 22, so state 1 is requested on the 22nd frame and the boss holds at 34.
                riseLevel += 2;
                if (riseLevel > 32 )
                    nextState = 1;
                break;

            case 1:
                if ( isPlayerHit() )
                {
                    // Contact only counts as damage while the game is in state 5 or 6; in state 10
                    // it instead moves the game to state 11 with its timer reset.
                    if ( GameState.state == 5 || GameState.state == 6 )
                    {
                        GameState.turnAround();
                        health -= GameState.attackDamage;
                        stateTimer = 0;
                        animator.setSequence( 1 );
                        animator.setLooping( true );
                        nextState = 2;
                    }
                    else if ( GameState.state == 10 )
                    {
                        GameState.stateTimer = 0;
                        GameState.state = 11;
                        GameState.nextState = 11;
                    }
                }
                updateSway();
                break;

            case 2:
                // stateTimer was reset to 0 on the hit, so the hurt state lasts 21 frames.
                // isPlayerHit is not called here, so no second hit can land meanwhile.
                stateTimer++;
                if ( stateTimer > 20 )
                {
                    animator.setSequence( 0 );
                    animator.setLooping( true );
                    nextState = 1;
                }
                // Health is checked on every hurt frame, so a killing blow leads to state 3 on the
                // next frame. The 10000 score is added once because state 3 never returns here.
                if ( health > 0 )
                {
                    updateSway();
                }
                else
                {
                    retreatTimer = 0;
                    GameState.score += 10000;
                    nextState = 3;
                    Assets.flashing = true;
                }
                break;

            case 3:
                retreatTimer++;
                GameState.running = true;
                // Clearing every slot each frame, before updateProjectiles runs, leaves no
                // projectiles during the retreat.
                for ( int j = 0; j < projectiles.length; j++ )
                    projectiles[j] = null;
                
                // After 20 frames the boss sinks one unit per frame: from 34 to -11 takes 45 more
                // frames, after which bossDefeated is set on every frame.
                if ( retreatTimer > 20 )
                {
                    riseLevel--;
                    if (riseLevel < -10 )
                        Assets.bossDefeated = true;
                }
                break;
        }
        updateProjectiles();
        // Computed here so the next frame's isPlayerHit tests against the boss's latest position.
        posX = (short) Assets.scaleWidth( swayX );
        posY = (short) Assets.scaleHeight( riseLevel );
        anchorX = posX;
        anchorY = (short) Assets.applyOffset(posY );
    }

    private boolean isPlayerHit()
    {
        boolean isHit = false;
        short[] part;
        // part[0..3] are used as x offset, y offset, width and height relative to the anchor. The
        // player's x must lie strictly inside, and the span from drawY - frameHeight up to drawY
        // must overlap the part vertically.
        if ( (part = sprites.getPart( 0, animator.getTileId(), 0, 0, 0, 0, 0, 0, 0 )) != null && GameState.drawX > anchorX + part[0] && GameState.drawX < anchorX + part[0] + part[2] && GameState.drawY > anchorY + part[1] && GameState.drawY - GameState.frameHeight < anchorY + part[1] + part[3] )
            isHit = true;
        
        return isHit;
    }

    private void updateProjectiles()
    {
        spawnTimer++;
        // The timer is reset to 0, so free slots are refilled every 81 updates; occupied slots are
        // left alone.
        if ( spawnTimer > 80 )
        {
            for ( int i = 0; i < projectiles.length; i++ )
            {
                if ( projectiles[i] != null )
                    continue;

                int baseY = Draw.randomInt( 50, 80 );
                // startXPositions and endXPositions are parallel arrays; one index picks a matching pair.
                int[] startXPositions = { -30, -50, 128, 148 };
                int[] endXPositions = { 108, 118, 10, 20 };
                // Example: index 2 pairs start x 128 with end x 20's neighbour 10, while index 0
                // pairs -30 with 108.
                int index = Draw.randomInt( 0, 3 );
                projectiles[i] = new Target( startXPositions[index], baseY, 10, endXPositions[index], Assets.spriteImages[10] );
            }
            spawnTimer = 0;
        }

        for ( int t = 0; t < projectiles.length; t++ )
        {
            if ( projectiles[t] != null )
                projectiles[t].update();
        }

        for ( int p = 0; p < projectiles.length; p++ )
        {
            if ( projectiles[p] != null )
            {
                int scaledY = Assets.scaleHeight( projectiles[p].y );
                int offsetY = Assets.applyOffset(scaledY);
                // A projectile is dropped once its scaled and offset y goes past the bottom of the
                // screen, freeing its slot.
                if ( offsetY > GameConfig.screenHeight )
                    projectiles[p] = null;
            }
        }
    }

    private void updateSway()
    {
        if ( swayDirection == 0 )
        {
            swayX -= 2;
            // With steps of 2 from 64, swayX turns at 24 and at 104.
            if ( swayX < 25 )
                swayDirection = 1;
        }
        else
        {
            swayX += 2;
            if ( swayX > 102 )
                swayDirection = 0;
        }
    }

    public final void render( Graphics g )
    {
        posX = (short) Assets.scaleWidth( swayX );
        posY = (short) Assets.scaleHeight( riseLevel );
        anchorX = posX;
        anchorY = (short) Assets.applyOffset(posY );
        // The fallback health bar narrows the clip, so it is reset to the full screen before each
        // sprite draw.
        g.setClip( 0, 0, GameConfig.screenWidth, GameConfig.screenHeight );
        animator.draw( g, posX + Assets.offsetX, posY + Assets.offsetY );
        animator.advance();
        drawProjectiles( g );
        // stateTimer rises by one per hurt frame, so the bar alternates between its normal and
        // alert look every frame, a blink lasting the 21-frame hurt state.
        if ( state == 2 && stateTimer % 2 != 0 )
            drawHealthBarAlert( g );
        else
            drawHealthBar( g );
    }

    private void drawHealthBar( Graphics g )
    {
        if ( Assets.barImage1 != null && Assets.arrowDownImage != null )
        {
            // The bar is centred; the arrow sits to its left, overlapping it by 4 pixels.
            int barWidth = Assets.barImage1.getWidth();
            Draw.drawImageTopLeft( g, Assets.arrowDownImage, ( GameConfig.screenWidth 
                    - barWidth ) / 2 - Assets.arrowDownImage.getWidth() + 4, GameConfig.screenHeight - 20 );

            Draw.drawImageRegion( g, Assets.barImage1, ( GameConfig.screenWidth - barWidth ) / 2, GameConfig.screenHeight - 20, 0, 0, barWidth, 14 );
            // Fill width scales with health: for a 80-pixel bar at 30 of 100 health, 24 pixels are
            // copied from source row 20.
            Draw.drawImageRegion( g, Assets.barImage1, ( GameConfig.screenWidth - barWidth ) / 2, GameConfig.screenHeight - 15, 0, 20, barWidth * health / maxHealth, 5 );
        }
        else
        {
            // Without images, a plain bar covers the middle half of the screen: for width 176 it
            // starts at x 44, is 88 wide, and the fill is (88 - 4) * health / maxHealth.
            g.setClip( GameConfig.screenWidth >> 2, GameConfig.screenHeight - 11, GameConfig.screenWidth >> 1, 8 );
            g.setColor( 100 );
            g.fillRect( GameConfig.screenWidth >> 2, GameConfig.screenHeight - 11, GameConfig.screenWidth >> 1, 8 );
            g.setColor( 0xff0000 );
            g.fillRect( ( GameConfig.screenWidth >> 2 ) + 2, GameConfig.screenHeight - 9, ( ( GameConfig.screenWidth >> 1 ) - 4) * health / maxHealth, 4 );
        }
    }

    private void drawHealthBarAlert( Graphics g ){
        if ( Assets.barImage1 != null && Assets.arrowDownImage != null ){
            int barWidth = Assets.barImage1.getWidth();
            Draw.drawImageTopLeft( g, Assets.arrowDownImage, ( GameConfig.screenWidth 
                    - barWidth ) / 2 - Assets.arrowDownImage.getWidth() + 4, GameConfig.screenHeight - 20 );

            // Only the source row differs from the normal bar: the frame comes from row 25 instead
            // of row 0.
            Draw.drawImageRegion( g, Assets.barImage1, ( GameConfig.screenWidth - barWidth ) / 2, GameConfig.screenHeight - 20, 0, 25, barWidth, 14 );
            Draw.drawImageRegion( g, Assets.barImage1, ( GameConfig.screenWidth - barWidth ) / 2, GameConfig.screenHeight - 15, 0, 20, barWidth * health / maxHealth, 5 );
        }
        else{
            g.setClip( GameConfig.screenWidth >> 2, GameConfig.screenHeight - 11, GameConfig.screenWidth >> 1, 8 );
            // The fallback alert swaps the background and fill colours of the plain bar.
            g.setColor( 0xffff9c );
            g.fillRect( GameConfig.screenWidth >> 2, GameConfig.screenHeight - 11, GameConfig.screenWidth >> 1, 8 );
            g.setColor( 65535 );
            g.fillRect( ( GameConfig.screenWidth >> 2 ) + 2, GameConfig.screenHeight - 9, ( ( GameConfig.screenWidth >> 1 ) - 4) * health / maxHealth, 4 );
        }
    }

    private void drawProjectiles( final Graphics graphics )
    {
        for ( int i = 0; i < projectiles.length; i++ )
        {
            if ( projectiles[i] != null )
            {
                projectiles[i].render( graphics );
                projectiles[i].renderFront( graphics );
            }
        }
    }

    
    public final void release(){
        System.out.println("release boss  0 " );
        for ( int i = 0; i < images.length; i++ ) {
            images[i] = null;
        }
        // sprites and animator become null here, and update and render use both without checks.
        sprites.releaseImages();
        sprites = null;
        animator = null;

    }

}
