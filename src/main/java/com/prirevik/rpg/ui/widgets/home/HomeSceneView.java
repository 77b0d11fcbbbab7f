/*
 * Builds a scrollable home scene from a grid of atlas tiles, places clickable HomeIcon nodes over
 * it, and runs ambient particle and lava effects. The constructor loads the atlas and lays out
 * tiles through the two loadLargeSprite overloads, which fill totalWidth and totalHeight. It then
 * creates icons and the effects chosen by regionData.layerIndex. Those totals drive the preferred
 * size, layout and updateNodePositions, so tiles exist before any layout runs. act refreshes red
 * dots and fires timed lava, steam and bird effects from wall-clock deadlines, while the owner
 * forwards stage-space touches plus a scroll fraction to touchDown and touchUp and calls
 * updateNodeStates to apply unlock and tutorial rules.
 */
package com.prirevik.rpg.ui.widgets.home;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Array;
import com.prirevik.common.random.SeededRandom;
import com.prirevik.rpg.AssetDensity;
import com.prirevik.rpg.AssetLoadType;
import com.prirevik.rpg.BuildOptions;
import com.prirevik.rpg.BuildType;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.assets.RPGAssetManager;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.g2d.RPGSprite;
import com.prirevik.rpg.g2d.layers.RenderGroupType;
import com.prirevik.rpg.game.data.display.DisplayData;
import com.prirevik.rpg.game.data.display.LayeredDisplayData;
import com.prirevik.rpg.game.data.misc.Unlockable;
import com.prirevik.rpg.game.data.misc.Unlockables;
import com.prirevik.rpg.game.logic.MerchantHelper;
import com.prirevik.rpg.game.logic.SigninHelper;
import com.prirevik.rpg.game.logic.SpecialEventsHelper;
import com.prirevik.rpg.game.objects.User;
import com.prirevik.rpg.game.objects.UserFlag;
import com.prirevik.rpg.game.specialevent.ContestInfo;
import com.prirevik.rpg.game.tutorial.TutorialFlag;
import com.prirevik.rpg.game.tutorial.TutorialHelper;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.MerchantType;
import com.prirevik.rpg.ui.ParticleEffectContainer;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.ui.RedDotTracker;
import com.prirevik.rpg.ui.SpineWidget;
import com.prirevik.rpg.ui.screens.HomeRegionData;
import com.prirevik.rpg.ui.screens.MainMenuScreen;
import com.prirevik.rpg.util.TempVars;
import com.prirevik.rpg.util.TimeUtil;
import com.prirevik.rpg.util.UIHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.apache.commons.lang.math.RandomUtils;

public class HomeSceneView extends WidgetGroup {

    /**
     * Receives the type of the icon that was clicked; the constructor hands the same listener to
     * every node it creates.
     */
    public interface IconListener {
        void iconClicked(HomeIconType type);
    }
    
    /** Just a container for RPGSprites that uses their center for positioning */
    public class UISprite extends WidgetGroup {
        
        private RPGSprite sprite;

        public UISprite(RPGSprite sprite) {
            this.sprite = sprite;
        }
        
        @Override
        public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
            // Recentres the sprite on the widget every frame, so the sprite's own position is
            // overwritten and only the widget bounds decide placement.
            sprite.setCenter(getX() + getWidth() / 2.0f, getY() + getHeight() / 2.0f);
            sprite.draw(batch);
        }
        
        @Override
        public float getPrefHeight() {
            // getRegionHeight returns an int, so this is integer division: a 1023-pixel region
            // prefers 255, not 255.75.
            return sprite.getRegionHeight() / 4;
        }
        
        @Override
        public float getPrefWidth() {
            return sprite.getRegionWidth() / 4;
        }

        @Override
        public void layout() {
            // Stretches the sprite to the widget bounds; loadLargeSprite calls this right after
            // setSize so a tile is sized before any layout pass reaches it.
            float width = getWidth();
            float height = getHeight();
            sprite.setSize(width, height);
        }
    }

    private WidgetGroup foregroundTiles;
    /**
     * One HomeIcon per requested type, in the order given; they are also child actors added after
     * the tiles and lava, so they draw over them.
     */
    private Array<HomeIcon> nodes;

    private Timer timer = new Timer(true);
    
    private ParticleEffectContainer templeLeftTorch;
    private ParticleEffectContainer templeRightTorch;
    private ParticleEffectContainer snowEffectLeft;
    private ParticleEffectContainer snowEffectMid;
    private ParticleEffectContainer snowEffectRight;
    private ParticleEffectContainer rightSmoke;
    private ParticleEffectContainer lavaSteam;
    private ParticleEffectContainer birds;
    private Image lava;
    /**
     * Wall-clock deadlines in milliseconds checked by act; nextLavaFlicker starts at zero, so the
     * first flicker runs on the first act.
     */
    private long nextLavaFlicker;
    private long nextLavaSteam;
    private long nextBirds;

    /**
     * Sum of the heights of column-0 regions across the whole atlas, in source pixels; it turns
     * the target height into the tile scale.
     */
    private float originalViewHeight = 0;
    /**
     * Displayed size of the tile grid, summed by loadLargeSprite from column-0 heights and row-0
     * widths; both start at zero and only grow.
     */
    private float totalHeight = 0f;
    private float totalWidth = 0f;
    /**
     * Reference scene size in source pixels; icon data coordinates and the image scale factors are
     * measured against it.
     */
    private float sourceWidth = 6000;
    private float sourceHeight = 1500;
    private float additionalPrefWidth = 0f;
    private HomeRegionData regionData;

    private MainMenuScreen mainScreen;

    private RPGSkin skin;

    public HomeSceneView(RPGSkin skin, HomeRegionData regionData, List<HomeIconType> iconTypes, IconListener iconListener, MainMenuScreen mainScreen) {
        additionalPrefWidth = regionData.additionalWidthX;
        this.regionData = regionData;
        this.mainScreen = mainScreen;
        this.skin = skin;
        // Clears a static flag on HomeIconHelper, which every scene instance shares, so a new
        // scene starts with it false.
        HomeIconHelper.isAnimating = false;
        RPGAssetManager assetManager = RPG.app.getAssetManager();
        DisplayData display = new DisplayData();
        LayeredDisplayData tiles = new LayeredDisplayData("world/env/MainMenu.atlas", regionData.regionName, RenderGroupType.BACKGROUND);
        display.sortedDisplays.add(tiles);
        // Tiles, icons and effects are built only when the display data reports as loaded;
        // otherwise nodes and foregroundTiles stay unset.
        if (assetManager.handleLoadDisplayData(display, AssetLoadType.FULL)) {
            TextureAtlas atlas = assetManager.get(tiles.atlasPath, TextureAtlas.class);
            // Tiles are added first so the lava, icons and effects added after them draw on top.
            foregroundTiles = loadLargeSprite(atlas, tiles.regionName, regionData.targetWidth, regionData.targetHeight, regionData.startX, regionData.startY, tiles.groupType);
            if (regionData.layerIndex == 0) {
                // Only layer 0 looks for the lava overlay, and only if the atlas has that region;
                // with lava null, the timed flicker does nothing.
                TextureAtlas.AtlasRegion lavaSplash = atlas.findRegion("lava-0,0");
                if(lavaSplash!=null){
                    lava = new Image(lavaSplash);
                    this.addActor(lava);
                }
            }
            this.nodes = new Array<HomeIcon>();
            if (iconTypes != null) {
                for (HomeIconType type : iconTypes) {
                    HomeIcon node = new HomeIcon(skin, type);
                    node.setIconListener(iconListener);
                    this.nodes.add(node);
                    this.addActor(node);
                }
            }
            // Ratio of two UIHelper measures shared by the smoke and torches; the left torch uses
            // 1.2 times it, so an effectScale of 0.5 draws it at 0.6.
            float effectScale = UIHelper.ph(3) / UIHelper.dp(10f);
            // Layer 0 owns smoke, birds and lava steam; birds and steam start paused and act first
            // plays them 10 and 5 seconds after construction.
            if (regionData.layerIndex == 0) {
                rightSmoke = new ParticleEffectContainer(ParticleType.ui_main_torchSmoke, true);
                rightSmoke.setEffectScale(effectScale);
                this.addActor(rightSmoke);
                birds = new ParticleEffectContainer(ParticleType.ui_main_bird,false);
                this.addActor(birds);
                birds.pause();
                lavaSteam = new ParticleEffectContainer(ParticleType.ui_main_lavasteam, false);
                this.addActor(lavaSteam);
                lavaSteam.pause();
                nextLavaSteam = System.currentTimeMillis() + 5000;
                nextBirds = System.currentTimeMillis() + 10000;
            }
            
            // Layer 1 gets the two temple torches instead; layout places both at the same height.
            if (regionData.layerIndex == 1) {
               templeLeftTorch = new ParticleEffectContainer(ParticleType.ui_main_torch, true);
               templeLeftTorch.setEffectScale(effectScale * 1.2f);
               this.addActor(templeLeftTorch);
               templeRightTorch = new ParticleEffectContainer(ParticleType.ui_main_torch, true);
               templeRightTorch.setEffectScale(effectScale);
               this.addActor(templeRightTorch);
            }
        }
    }

    /**
     * Replaces the bird container with a fresh one and plays it, so each scheduled pass starts the
     * effect from the beginning instead of resuming the paused one; on layers without birds it
     * returns at once.
     */
    private void birds(){
        if (birds == null) {
            return;
        }
        birds.remove();
        birds = new ParticleEffectContainer(ParticleType.ui_main_bird,false);
        this.addActor(birds);
        birds.play();
    }

    /**
     * Only the rune icons depend on an open game mode; null tells updateNodeStates to skip the
     * mode check.
     */
    private GameMode getGameModeForIcon(HomeIconType type) {
        switch (type) {
            case RUNES:
            case RUNE_SHRINE:
                return GameMode.RUNES;
            default:
                return null;
        }
    }

    /**
     * Displayed width, with drawable scaling removed, over source width adjusted by screen density
     * relative to XHDPI. With scaling 1 and a density equal to XHDPI's logical density, totalWidth
     * 3000 gives 3000 / 6000 = 0.5.
     */
    private float getImageScaleX() {
        return (totalWidth / UIHelper.getDrawableScaling()) / (sourceWidth * com.badlogic.gdx.Gdx.graphics.getDensity() / AssetDensity.XHDPI.getLogicalDensity());
    }
    
    private float getImageScaleY() {
        return (totalHeight / UIHelper.getDrawableScaling()) / (sourceHeight * com.badlogic.gdx.Gdx.graphics.getDensity() / AssetDensity.XHDPI.getLogicalDensity());
    }
    
    /**
     * Types not listed return null, which updateNodeStates treats as having no unlock requirement.
     */
    private Unlockable getUnlockableForIcon(HomeIconType type) {
        switch (type) {
            case PEDDLER:
                return Unlockable.PEDDLER;
            case BLACK_MARKET:
                return Unlockable.BLACK_MARKET;
            case TEMPLE:
                return Unlockable.TITAN_TEMPLE;
            case GUILDS:
                return Unlockable.GUILDS;
            case THE_MOUNTAIN:
                return Unlockable.THE_MOUNTAIN;
            case CHALLENGES:
                return Unlockable.CHALLENGES;
            case EXPEDITION:
                return Unlockable.EXPEDITION;
            case FIGHT_PIT:
                return Unlockable.FIGHT_PIT;
            case MERCHANT:
                return Unlockable.TRADER;
            case ENCHANTING:
                return Unlockable.ENCHANTING;
            case CRYPT:
                return Unlockable.CRYPT_RAID;
            case COLISEUM:
                return Unlockable.COLISEUM;
            case BOSS_PIT:
                return Unlockable.BOSS_PIT;
            case SOUL_SHOP:
                return Unlockable.SOULMART;
            case GUILD_WAR:
                return Unlockable.GUILD_WAR;
            case RUNES:
            case RUNE_SHRINE:
                return Unlockable.RUNES;
            case SKINS:
                return Unlockable.SKINS;
            case BAZAAR:
                return Unlockable.BAZAAR;
            case BOSS_BATTLE:
                return Unlockable.BOSS_BATTLE;
            default:
                return null;
        }
    }

    /**
     * Returns true when stage point (x, y) lies inside the node's click area and the icon is not
     * gated by scroll position.
     */
    private boolean hitNode(float scrollPercent, float x, float y, HomeIcon node) {
        boolean ret = false;
        // Some icons only take hits once the view has scrolled far enough: at scrollPercent 0.6,
        // SOUL_SHOP (0.78) and RUNES (0.66) are ignored, while BLACK_MARKET (0.5) and RUNE_SHRINE
        // (0.45) can be hit.
        if (node.getType() == HomeIconType.SOUL_SHOP && scrollPercent < .78f)
            return false;
        if (node.getType() == HomeIconType.BLACK_MARKET && scrollPercent < .5f)
            return false;
        if (node.getType() == HomeIconType.RUNES && scrollPercent < .66f)
            return false;
        if (node.getType() == HomeIconType.RUNE_SHRINE && scrollPercent < .45f)
            return false;
        // The pooled vector is converted to stage coordinates and used as the click area's
        // lower-left corner; every path after obtaining it reaches the free call below.
        Vector2 tempMV = TempVars.obtainVec2();
        Vector2 touchPoint = node.getClickArea().localToStageCoordinates(tempMV);
        // Bounds are strict, so a point exactly on an edge is a miss.
        if (x > touchPoint.x && x < (touchPoint.x + node.getClickArea().getWidth()) && y > touchPoint.y && y < (touchPoint.y + node.getClickArea().getHeight())) {
            ret = true;
        }
        TempVars.free(tempMV);
        return ret;
    }
    
    /**
     * Needs both lava and lavaSteam, so it runs only on layer 0 with a lava region present.
     */
    private void lavaFiveSecondFlicker(){
        if (lava == null || lavaSteam == null) {
            return;
        }
        // Each pass starts dim at 0.2 alpha; nextInt(5) can yield 0, which pushes no tweens and
        // leaves the lava dim until the next pass.
        lava.getColor().a=.2f;
        int flickerMode = SeededRandom.getDefault().nextInt(5);
        Timeline flickerEffect = Timeline.createSequence();
        // Tween type 3 animates the lava's alpha
        switch (flickerMode) {
            // Every sequence lasts 4 or 5 seconds (mode 1 is 2 + 3, mode 4 is 1.5 + 1.5 + 1 + 1),
            // shorter than the 6-second gap act leaves, so passes never overlap.
            case 1:
                flickerEffect.push(Tween.to(this.lava, 3, 2f).target(.7f));
                flickerEffect.push(Tween.to(this.lava, 3, 3f).target(.2f));
                break;
            case 2:
                flickerEffect.push(Tween.to(this.lava, 3, 1f).target(.7f));
                flickerEffect.push(Tween.to(this.lava, 3, 3f).target(.2f));
                break;
            case 3:
                flickerEffect.push(Tween.to(this.lava, 3, 2.5f).target(.7f));
                flickerEffect.push(Tween.to(this.lava, 3, 1.5f).target(.2f));
                break;
            case 4:
                flickerEffect.push(Tween.to(this.lava, 3, 1.5f).target(.5f));
                flickerEffect.push(Tween.to(this.lava, 3, 1.5f).target(.2f));
                flickerEffect.push(Tween.to(this.lava, 3, 1f).target(.4f));
                flickerEffect.push(Tween.to(this.lava, 3, 1f).target(.2f));
                break;
            default:
                break;
        }

        RPG.app.getTweenManager().add(flickerEffect);
    }
    
    /**
     * Like birds, swaps in a fresh steam container and plays it so each burst restarts; it returns
     * at once where no steam exists.
     */
    private void lavaSteam(){
        if (lavaSteam == null) {
            return;
        }
        lavaSteam.remove();
        lavaSteam = new ParticleEffectContainer(ParticleType.ui_main_lavasteam, false);
        this.addActor(lavaSteam);
        lavaSteam.play();

    }


    /**
     * First pass: finds the widest and tallest region and the total column-0 height, then
     * delegates to the overload that places tiles.
     */
    private WidgetGroup loadLargeSprite(TextureAtlas atlas, String basePath, float width, float height, float x, float y, RenderGroupType renderGroupType) {
        
        int maxIndexX = 0;
        int maxIndexY = 0;

        Iterator<TextureAtlas.AtlasRegion> regions = atlas.getRegions().iterator();
        while (regions.hasNext()) {
            TextureAtlas.AtlasRegion region = regions.next();
            // originalWidth and originalHeight are the tile's size, as setSize below shows. These
            // maxima cover every region in the atlas, whether or not it matches basePath.
            maxIndexX = Math.max(maxIndexX, region.originalWidth);
            maxIndexY = Math.max(maxIndexY, region.originalHeight);
            
            // Accumulate the original view height from the first column of tiles
            String positionstring = region.name.substring(region.name.lastIndexOf("-") + 1, region.name.length());
            int x2 = -1;
            try {
                // With no comma, indexOf gives -1 and substring throws; that and a non-numeric
                // column are caught and the region is skipped, after it has already counted toward
                // the maxima.
                x2 = Integer.parseInt(positionstring.substring(0, positionstring.indexOf(',')));
            } catch (Exception e) {
                System.out.println("Poorly formed environment tile name: " + e);
                continue;
            }
            
            // Only column 0 adds to the view height, so a column that is 3 tiles of 500 tall
            // yields 1500.
            if (x2 == 0) {
                originalViewHeight += region.originalHeight;
            }
        }
        
        // Passes the field just accumulated, so the scale uses the height summed over the atlas.
        return loadLargeSprite(atlas, basePath, width, height, x, y, renderGroupType, maxIndexX, maxIndexY, originalViewHeight);
    }

    private WidgetGroup loadLargeSprite(TextureAtlas atlas, String basePath, float width, float height, float x, float y, RenderGroupType renderGroupType, int maxIndexX, int maxIndexY, float originalViewHeight) {
        // Uniform scale for all tiles: target height 750 over an original view height of 1500
        // gives 0.5, applied to widths too.
        float scale = height / originalViewHeight;
        boolean appliedFirstTile = false;
        WidgetGroup group = new WidgetGroup();

        // Keyed by row index despite the name; each row stores the scaled height of the last
        // matching region seen in it, so tiles in a row are taken to share one height.
        Map<Integer, Float> columnHeights = new HashMap<Integer, Float>();
        int maxRow = 0;
        
        Iterator<TextureAtlas.AtlasRegion> regions = atlas.getRegions().iterator();
        while (regions.hasNext()) {
            TextureAtlas.AtlasRegion region = regions.next();
            // Matching uses contains, so any region whose name includes basePath anywhere is
            // treated as a tile.
            if (region.name.contains(basePath)) {
                String positionstring = region.name.substring(region.name.lastIndexOf("-") + 1, region.name.length());
                int yy = -1;
                try {
                    yy = Integer.parseInt(positionstring.substring(positionstring.indexOf(',') + 1, positionstring.length()));
                } catch (Exception e) {
                    System.out.println("Poorly formed environment tile name: " + e);
                    continue;
                }
                columnHeights.put(yy, region.originalHeight * scale);
                maxRow = Math.max(maxRow, yy);
            }
        }
        
        // Second pass over the same regions, now that every row height and maxRow are known.
        regions = atlas.getRegions().iterator();
        while (regions.hasNext()) {
            TextureAtlas.AtlasRegion region = regions.next();
            if (region.name.contains(basePath)) {
                String positionstring = region.name.substring(region.name.lastIndexOf("-") + 1, region.name.length());
                int xx = -1, yy = -1;
                try {
                    xx = Integer.parseInt(positionstring.substring(0, positionstring.indexOf(',')));
                    yy = Integer.parseInt(positionstring.substring(positionstring.indexOf(',') + 1, positionstring.length()));
                } catch (Exception e) {
                    System.out.println("Poorly formed environment tile name: " + e);
                    continue;
                }
    
                RPGSprite sprite = new RPGSprite(region);
                
                // Only the first matching tile gets the parent atlas; the flag keeps it to exactly
                // one sprite.
                if (!appliedFirstTile) {
                    sprite.setParentAtlas(atlas);
                    appliedFirstTile = true;
                }
                
                float tempHeight = 0;
                // Stacks rows from maxRow at the bottom up to row 0 at the top, summing heights of
                // rows with a higher index. With rows 0 to 2 each 250 high, row 2 sits at 0, row 1
                // at 250, row 0 at 500. Every row between yy + 1 and maxRow must have a tile, or
                // the map lookup returns null.
                for (int i = maxRow; i  > yy;i--) {
                    tempHeight += columnHeights.get(i);
                }
                
                float specificX = x;
                float specificY = y;
                // Columns are spaced by the widest region, not each tile's own width: maxIndexX
                // 1024, column 2, scale 0.5 gives an offset of 1024.
                float specificXOffset = maxIndexX * xx * scale;
                float specificYOffset = tempHeight;
                
                UISprite tile = new UISprite(sprite);
                group.addActor(tile);
                // UISprite draws the sprite centered within these bounds
                tile.setPosition(specificXOffset + specificX, specificYOffset + specificY);
                tile.setSize(region.originalWidth * scale, region.originalHeight * scale);
                tile.layout();
                
                // Column 0 adds to the height and row 0 to the width, so each dimension counts one
                // strip of tiles.
                if (xx == 0) {
                    totalHeight += tile.getHeight();
                }
                if (yy == 0) {
                    totalWidth += tile.getWidth();
                }
            }
        }
        // The group is added here and returned, so the constructor's field and the child list hold
        // the same group.
        this.addActor(group);
        
        return group;
    }

    /**
     * Maps each icon from source coordinates onto the displayed grid and centres it there.
     */
    private void updateNodePositions() {
        float scaleX = getImageScaleX();
        float scaleY = getImageScaleY();

        // Linear source-to-display factors: totalWidth 3000 gives dx 0.5, so an icon at source x
        // 1200 centres at 600.
        float dx = totalWidth / sourceWidth;
        float dy = totalHeight / sourceHeight;

        for (HomeIcon node : nodes) {
            HomeIconData data = HomeIconHelper.getData(node.getType());

            if (node.getIcon() instanceof SpineWidget) {
                // This is a spine display
                node.setWidth(data.width * dx);
                node.setHeight(data.height * dy);
            } else {
                // Otherwise scale the packed size based on the image
                node.pack();
                node.setWidth(node.getWidth() * scaleX);
                node.setHeight(node.getHeight() * scaleY);
            }

            // Subtracting half the size centres the icon on its data point rather than anchoring
            // its corner there.
            node.setPosition(data.x * dx - node.getWidth() / 2.0f,
                             data.y * dy - node.getHeight() / 2.0f);
        }
    }
    
    @Override
    public void act(float delta) {
        super.act(delta);
        // Indicator dots are refreshed from RedDotTracker every frame, so they follow changes
        // without a separate update call.
        for (HomeIcon node : nodes) {
            node.setIndicatorState(RedDotTracker.showDot(node.getType()));
            node.setIndicatorEventState(RedDotTracker.showDotEvent(node.getType()));
        }
        
        // Each deadline is compared with the current time and reset after firing, so an effect
        // fires at most once per act call.
        if(System.currentTimeMillis()>nextLavaFlicker) {
            lavaFiveSecondFlicker();
            nextLavaFlicker = System.currentTimeMillis() + 6_000;
        }
        // Steam comes every 20 to 35 seconds and birds every 10 to 25; on layers without them, the
        // deadlines stay at zero and fire every frame, but both methods return at once on null.
        if(System.currentTimeMillis()>nextLavaSteam) {
            lavaSteam();
            nextLavaSteam = System.currentTimeMillis() + 20_000 + (long)(RandomUtils.nextFloat() * 15_000);
        }
        if(System.currentTimeMillis()>nextBirds) {
            birds();
            nextBirds = System.currentTimeMillis() + 10_000 + (long)(RandomUtils.nextFloat() * 15_000);
        }

    }
    
    /**
     * Linear scan returning the first node of that type, or null when none was created.
     */
    public HomeIcon getNode(HomeIconType type) {
        for (int i = 0; i < this.nodes.size; i++) {
            if (this.nodes.get(i).getType().equals(type)) {
                return this.nodes.get(i);
            }
        }
        return null;
    }

    @Override
    public float getPrefHeight() {
        return totalHeight;
    }
    
    @Override
    public float getPrefWidth() {
        // Adds the region's extra width so the view can scroll past the tile grid.
        return totalWidth + additionalPrefWidth;
    }

    @Override
    public void layout() {
        // Tiles fill the whole widget before icons are positioned, and icon positions depend on
        // totalWidth and totalHeight, not on this size.
        foregroundTiles.setBounds(0, 0, getWidth(), getHeight());
        updateNodePositions();
        
        if (snowEffectLeft != null) {
            snowEffectLeft.setPosition(0, 0);
            snowEffectLeft.setHeight(getHeight());
            snowEffectLeft.setEffectScale(UIHelper.getTabletMultiplier());
        }
        if (snowEffectMid != null) {
            snowEffectMid.setPosition(totalWidth /2 , 0);
            snowEffectMid.setHeight(getHeight());
            snowEffectMid.setEffectScale(UIHelper.getTabletMultiplier());
        }
        if (snowEffectRight != null) {
            snowEffectRight.setPosition(totalWidth , 0);
            snowEffectRight.setHeight(getHeight());
            snowEffectRight.setEffectScale(UIHelper.getTabletMultiplier());
        }
        // Lava is offset by startX and startY like the tiles; the effects below use bare fractions
        // of the grid size, so birds at 0.82 of a 3000-wide grid sit at x 2460.
        if (this.lava != null){
            lava.setBounds(regionData.startX + this.totalWidth * .45f, regionData.startY + this.totalHeight*.259f, this.totalWidth * .4f, this.totalHeight*.4f);
        }
        
        if (templeRightTorch != null) {
            templeRightTorch.setX( this.totalWidth * .177f);
            templeRightTorch.setY( this.totalHeight * .725f);
        }
        if (templeLeftTorch != null) {
            templeLeftTorch.setX( this.totalWidth * .104f);
            templeLeftTorch.setY( this.totalHeight * .725f);
        }

        if (rightSmoke != null) {
            rightSmoke.setX( this.totalWidth * .87f);
            rightSmoke.setY( this.totalHeight * .6f);
        }
        if (birds != null) {
            birds.setX( this.totalWidth * .82f);
            birds.setY( this.totalHeight * .83f);
        }
        if (lavaSteam != null) {
            lavaSteam.setX( this.totalWidth * .57f);
            lavaSteam.setY( this.totalHeight * .415f);
        }
    }

    /**
     * Forwards to every node, enabled or not.
     */
    public void onHide() {
        for (HomeIcon node : nodes) {
            node.onHide();
        }
    }

    public void onShow() {
        for (HomeIcon node : nodes) {
            node.onShow();
        }
    }

    /**
     * Presses the icons under the point and clears the pressed image on the other visible,
     * non-disabled icons; x and y are stage coordinates, matching hitNode.
     */
    public void touchDown(float scrollPercent, float x, float y) {
        for (HomeIcon node : nodes) {
            if (node.isVisible() && node.getState() != HomeIcon.IconState.DISABLED) {
                if (hitNode(scrollPercent, x, y, node)) {
                    node.onTouchDown();
                }
                else {
                    node.setPressedImageInvisible();
                }
            }
        }
    }

    /**
     * Every eligible icon gets onTouchUp, but only those under the release point fire
     * onIconClicked, so pressing one icon and releasing over another clicks the second.
     */
    public void touchUp(float scrollPercent, float x, float y) {
        for (int i = 0; i < this.nodes.size; i++) {
            HomeIcon node = this.nodes.get(i);
            if (node.isVisible() && node.getState() != HomeIcon.IconState.DISABLED) {
                node.onTouchUp();
                if (hitNode(scrollPercent, x, y, node)) {
                    node.onIconClicked();
                }
                else {
                    node.setPressedImageInvisible();
                }
            }
        }
    }

    /**
     * Same as updateNodeStates.
     */
    public void updateForTutorial() { updateNodeStates(); }


    public void updateNodeStates() {
        User user = RPG.app.getYourUser();
        // The two tutorial flags are read once per call and apply to every icon.
        boolean showObjectNames = !TutorialHelper.isFlagSet(user, TutorialFlag.MAIN_SCREEN_HIDE_OBJECT_NAMES);
        boolean showNonTutorialObjects = !TutorialHelper.isFlagSet(user, TutorialFlag.MAIN_SCREEN_HIDE_NON_TUTORIAL_OBJECTS);
        for (HomeIcon node : nodes) {
            HomeIconType type = node.getType();

            // This should appropriately hide or show the text labels for all of the nodes based on the tutorial flags
            node.setLabelVisible(showObjectNames);

            // Types with no case keep whatever state they already have.
            switch (type) {
                case PEDDLER:
                    if (showNonTutorialObjects) {
                        // Merchant icons need their unlock and an available merchant; failing
                        // either shows LEVEL_TOO_LOW, not HIDDEN.
                        if (getUnlockableForIcon(type) == null || Unlockables.isUnlocked(getUnlockableForIcon(type), RPG.app.getYourUser())) {
                            if (MerchantHelper.isAvailable(RPG.app.getYourUser(), MerchantType.PEDDLER)) {
                                node.setState(HomeIcon.IconState.ENABLED);
                            } else {
                                node.setState(HomeIcon.IconState.LEVEL_TOO_LOW);
                            }
                        } else {
                            node.setState(HomeIcon.IconState.LEVEL_TOO_LOW);
                        }
                    } else {
                        node.setState(HomeIcon.IconState.HIDDEN);
                    }
                    break;
                case BLACK_MARKET:
                    if (showNonTutorialObjects) {
                        if (getUnlockableForIcon(type) == null || Unlockables.isUnlocked(getUnlockableForIcon(type), RPG.app.getYourUser())) {
                            if (MerchantHelper.isAvailable(RPG.app.getYourUser(), MerchantType.BLACK_MARKET)) {
                                node.setState(HomeIcon.IconState.ENABLED);
                            } else {
                                node.setState(HomeIcon.IconState.LEVEL_TOO_LOW);
                            }
                        } else {
                            node.setState(HomeIcon.IconState.LEVEL_TOO_LOW);
                        }
                    } else {
                        node.setState(HomeIcon.IconState.HIDDEN);
                    }
                    break;
                case TEMPLE:
                    if (showNonTutorialObjects) {
                        // The temple stays enabled while the user has any temple invite, even if
                        // TITAN_TEMPLE is still locked.
                        if (RPG.app.getTitanTempleSummaries().invitedTemples.isEmpty()
                              && getUnlockableForIcon(type) != null
                              && !Unlockables.isUnlocked(getUnlockableForIcon(type), RPG.app.getYourUser())) {
                            node.setState(HomeIcon.IconState.LEVEL_TOO_LOW);
                        } else {
                            node.setState(HomeIcon.IconState.ENABLED);
                        }
                    } else {
                        node.setState(HomeIcon.IconState.HIDDEN);
                    }
                    break;
                case BOSS_BATTLE:
                    if (showNonTutorialObjects) {
                        if (getUnlockableForIcon(type) == null || Unlockables.isUnlocked(getUnlockableForIcon(type), RPG.app.getYourUser())) {
                            // Needs at least one boss battle from SpecialEventsHelper as well as
                            // the unlock.
                            if (!SpecialEventsHelper.getBossBattles().isEmpty()) {
                                node.setState(HomeIcon.IconState.ENABLED);
                            } else {
                                node.setState(HomeIcon.IconState.LEVEL_TOO_LOW);
                            }
                        } else {
                            node.setState(HomeIcon.IconState.LEVEL_TOO_LOW);
                        }
                    } else {
                        node.setState(HomeIcon.IconState.HIDDEN);
                    }
                    break;
                case GUILDS:
                case THE_MOUNTAIN:
                case CHALLENGES:
                case EXPEDITION:
                case FIGHT_PIT:
                case MERCHANT:
                case ENCHANTING:
                case CRYPT:
                case COLISEUM:
                case BOSS_PIT:
                case SOUL_SHOP:
                case GUILD_WAR:
                case RUNES:
                case RUNE_SHRINE:
                case SKINS:
                case BAZAAR:
                    if (showNonTutorialObjects) {
                        // Both checks must pass; only RUNES and RUNE_SHRINE have a game mode, so
                        // the rest depend on the unlock alone.
                        if ((getUnlockableForIcon(type) == null || Unlockables.isUnlocked(getUnlockableForIcon(type), RPG.app.getYourUser())) && (getGameModeForIcon(type) == null || SpecialEventsHelper.isModeOpen(getGameModeForIcon(type)))) {
                            node.setState(HomeIcon.IconState.ENABLED);
                        } else {
                            node.setState(HomeIcon.IconState.LEVEL_TOO_LOW);
                        }
                    } else {
                        node.setState(HomeIcon.IconState.HIDDEN);
                    }
                    break;

                case CAMPAIGN:
                    node.setState(HomeIcon.IconState.ENABLED);
                    // Campaign is never hidden; the highlight flag only forces its pressed look.
                    node.forceTouchDownState(TutorialHelper.isFlagSet(TutorialFlag.MAIN_SCREEN_HIGHLIGHT_CAMPAIGN));
                    break;
                    
                case EVENTS:
                case RANKED_EVENTS:
                    node.setState( showNonTutorialObjects?HomeIcon.IconState.ENABLED:HomeIcon.IconState.HIDDEN);
                    break;
                    
                case DEBUG:
                    if (BuildOptions.BUILD_TYPE == BuildType.DEVELOPER) {
                        node.setState(HomeIcon.IconState.ENABLED);
                    } else {
                        node.setState(HomeIcon.IconState.HIDDEN);
                    }
                    break;
                    
                case SIGN_IN:
                    // Runs after the label was set from showObjectNames, so this flag can hide the
                    // label even when names are shown.
                    if (TutorialHelper.isFlagSet(TutorialFlag.MAIN_SCREEN_HIDE_SIGN_IN_NAME)) {
                        node.setLabelVisible(false);
                    }
                    // ACTIVE marks a signed-in user; otherwise the icon stays clickable as
                    // ENABLED.
                    node.setState((SigninHelper.isSignedIn(RPG.app.getYourUser())) ? HomeIcon.IconState.ACTIVE: HomeIcon.IconState.ENABLED);
                    break;
                    
                case CONTESTS:
                    if (showNonTutorialObjects) {
                        ContestInfo contest =SpecialEventsHelper.getContestForUser(user);
                        if (contest != null) {
                            // First pass: ENABLED once the contest start was seen, else DISABLED.
                            // An unseen start with VFX requested keeps it DISABLED and plays the
                            // effect; otherwise a visibleAfter time in the past forces ENABLED,
                            // and a future one keeps the first value.
                            node.setState(RPG.app.getYourUser().hasFlag(UserFlag.HAS_SEEN_CONTEST_START)?HomeIcon.IconState.ENABLED:HomeIcon.IconState.DISABLED);
                            if (!RPG.app.getYourUser().hasFlag(UserFlag.HAS_SEEN_CONTEST_START) && mainScreen.getShouldShowContestVFX()) {
                                node.setState(HomeIcon.IconState.DISABLED);
                                HomeIconHelper.doContestVFX(node, skin);
                            } else {
                                if (contest.eventInfo.visibleAfter < TimeUtil.serverTimeNow()) {
                                    node.setState(HomeIcon.IconState.ENABLED);
                                }
                            }
                        } else {
                            node.setState(HomeIcon.IconState.DISABLED);
                        }
                    } else {
                        node.setState(HomeIcon.IconState.HIDDEN);
                    }
                    break;
                    
                case CHESTS:
                    // Chests skip the showNonTutorialObjects flag and use their own tutorial flag;
                    // a red dot turns them ACTIVE.
                    if (TutorialHelper.isFlagSet(user, TutorialFlag.MAIN_SCREEN_HIDE_CHESTS)) {
                        node.setState(HomeIcon.IconState.HIDDEN);
                    } else {
                        if (RedDotTracker.showDot(type)) {
                            node.setState(HomeIcon.IconState.ACTIVE);
                        } else {
                            node.setState(HomeIcon.IconState.ENABLED);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
