/*
 * Extends libGDX's AssetManager so the game can ask one object for everything it draws or plays,
 * and adds use-counted display data on top of the manager's own per-asset reference counts.
 * handleLoadDisplayData and unloadDisplayData keep a use count per DisplayData and an
 * insertion-ordered, size-limited cache of unused ones. The skeleton and atlas references behind a
 * DisplayData are taken once, when it first becomes held, and released only when it leaves that
 * cache. Sprites, animations, particle pools, sounds and fonts go through load, finishLoadingAsset
 * and get, and most methods take an AssetLoadType that decides whether they only look, queue, or
 * block until the asset is loaded.
 */
package com.prirevik.rpg.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.MusicLoader;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.assets.loaders.SoundLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectIntMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedSet;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.prirevik.rpg.AssetLoadType;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.g2d.RPGAnimatedSprite;
import com.prirevik.rpg.g2d.RPGSprite;
import com.prirevik.rpg.g2d.RotationType;
import com.prirevik.rpg.game.data.display.AnimatedDisplayData;
import com.prirevik.rpg.game.data.display.BaseDisplayData;
import com.prirevik.rpg.game.data.display.DisplayData;
import com.prirevik.rpg.game.data.display.SpineDisplayData;
import com.prirevik.rpg.util.UIHelper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The game's asset manager. Besides libGDX's loading it loads display data (each spine skeleton
 * is stored under "skeletonPath_atlasPath"), sprites and frame animations cut from atlases,
 * pooled particle effects, sounds and music on demand, and fonts scaled to the screen.
 * <p>
 * Display data is counted per use: the first use loads its assets, the last unload keeps them in
 * a cache of unused display data, and only display data pushed out of that cache (or cleared
 * from it) is unloaded.
 */
public class RPGAssetManager extends AssetManager {
    private static final Log LOG = LogFactory.getLog(RPGAssetManager.class);

    public static final String FONT_DIRECTORY = "fonts/";
    /** Present when the additional world content (external units and modes) is installed. */
    public static final String WORLD_ADDITIONAL_MARKER = "ui/external_units.atlas";
    /** The screen height the UI's sizes are given for. */
    public static final float REFERENCE_HEIGHT = 640f;

    /**
     * Static, so one limit is shared by every instance; with 0, unloadDisplayData unloads a
     * display data's assets as soon as its last use is given back.
     */
    private static int maxDisplayDataCacheSize = 30;

    /**
     * Where a spine skeleton's files are, and the scale it is read at.
     */
    public static class SkeletonDataParameter extends AssetLoaderParameters<SkeletonData> {
        /**
         * Only read in loadSync, because the asset's file name is the combined key from
         * skeletonKey rather than a real file; loading that key always needs this parameter, since
         * loadSync dereferences it.
         */
        public final String skeletonPath;
        public final String atlasPath;
        public final float scale;

        public SkeletonDataParameter(String skeletonPath, String atlasPath, float scale) {
            this.skeletonPath = skeletonPath;
            this.atlasPath = atlasPath;
            this.scale = scale;
        }
    }

    /**
     * Reads a skeleton (binary ".skel" or json) against its atlas, which it loads first.
     */
    public static class SkeletonDataLoader extends AsynchronousAssetLoader<SkeletonData, SkeletonDataParameter> {
        public SkeletonDataLoader(FileHandleResolver resolver) {
            super(resolver);
        }

        /**
         * Nothing is read off the render thread; all reading happens in loadSync.
         */
        @Override
        public void loadAsync(AssetManager manager, String fileName, FileHandle file, SkeletonDataParameter parameter) {
        }

        @Override
        public SkeletonData loadSync(AssetManager manager, String fileName, FileHandle file, SkeletonDataParameter parameter) {
            // The atlas is present because getDependencies made the manager load it first; get
            // only reads it and takes no extra reference.
            TextureAtlas atlas = manager.get(parameter.atlasPath, TextureAtlas.class);
            FileHandle skeletonFile = resolve(parameter.skeletonPath);
            // Only a path ending in .json is read as JSON; any other path, including .skel, goes
            // to the binary reader.
            if (parameter.skeletonPath.endsWith(".json")) {
                SkeletonJson json = new SkeletonJson(atlas);
                json.setScale(parameter.scale);
                return json.readSkeletonData(skeletonFile);
            }
            SkeletonBinary binary = new SkeletonBinary(atlas);
            binary.setScale(parameter.scale);
            return binary.readSkeletonData(skeletonFile);
        }

        @Override
        @SuppressWarnings("rawtypes")
        public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, SkeletonDataParameter parameter) {
            Array<AssetDescriptor> deps = new Array<AssetDescriptor>();
            // Listing the atlas as a dependency makes the manager load it before loadSync and
            // count a reference to it, which is released when the skeleton key is unloaded.
            deps.add(new AssetDescriptor<TextureAtlas>(parameter.atlasPath, TextureAtlas.class));
            return deps;
        }
    }

    /**
     * An entry exists only while its count is at least 1; a display data is never both here and in
     * unusedDisplayData.
     */
    private final ObjectIntMap<DisplayData> displayDataUses = new ObjectIntMap<DisplayData>();
    /**
     * Display data with no uses whose assets are still loaded, with the one unused longest first.
     */
    private final OrderedSet<DisplayData> unusedDisplayData = new OrderedSet<DisplayData>();
    /**
     * One pool per effect type, made on the first successful load and dropped by
     * unloadParticleEffect.
     */
    private final ObjectMap<ParticleType, ParticleEffectPool> particlePools = new ObjectMap<ParticleType, ParticleEffectPool>();
    /**
     * Keyed by name, pixel size and a _plain suffix when markup is off.
     */
    private final ObjectMap<String, BitmapFont> scaledFonts = new ObjectMap<String, BitmapFont>();
    /**
     * The font loaded through the manager for each name; every scaled copy reuses its texture
     * regions.
     */
    private final ObjectMap<String, BitmapFont> baseFonts = new ObjectMap<String, BitmapFont>();
    /**
     * Null until getHasWorldAdditional first checks the marker file; the answer is then kept.
     */
    private Boolean hasWorldAdditional;

    public RPGAssetManager() {
        this(new InternalFileHandleResolver());
    }

    public RPGAssetManager(FileHandleResolver resolver) {
        super(resolver);
        // Registers the loader with the same resolver, so skeleton keys are loaded through
        // SkeletonDataLoader.
        setLoader(SkeletonData.class, new SkeletonDataLoader(resolver));
    }

    public static void setMaxDisplayDataCacheSize(int size) {
        maxDisplayDataCacheSize = size;
    }

    /**
     * A UI font size given for the reference screen, in pixels of this screen.
     */
    public static int getScaledFontSize(int size) {
        // Rounded and then clamped to at least 1, so a size that scales to under half a pixel
        // still gives a drawable font.
        return Math.max(1, Math.round(UIHelper.dp(size)));
    }

    public boolean getHasWorldAdditional() {
        if (hasWorldAdditional == null) {
            // Checked once only; a file added or removed later is not seen.
            hasWorldAdditional = Gdx.files.internal(WORLD_ADDITIONAL_MARKER).exists();
        }
        return hasWorldAdditional;
    }

    // ---- display data

    private static String skeletonKey(SpineDisplayData data) {
        // The same skeleton read against two atlases gets two keys and two loaded copies; for
        // skeletons/a.skel and atlases/a.atlas the key is skeletons/a.skel_atlases/a.atlas.
        return data.skeletonPath + "_" + data.atlasPath;
    }

    private boolean isDisplayDataLoaded(DisplayData data) {
        // Non-spine layers are checked by their atlas path alone; an empty layer list would report
        // true, which is why handleLoadDisplayData rejects it first.
        for (BaseDisplayData layer : data.sortedDisplays) {
            String name = layer instanceof SpineDisplayData ? skeletonKey((SpineDisplayData) layer) : layer.atlasPath;
            if (!isLoaded(name)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether every asset of the display data is loaded or waiting to load (an owner may have
     * unloaded one on its own).
     */
    private boolean isDisplayDataQueued(DisplayData data) {
        for (BaseDisplayData layer : data.sortedDisplays) {
            String name = layer instanceof SpineDisplayData ? skeletonKey((SpineDisplayData) layer) : layer.atlasPath;
            // contains also counts assets still waiting in the queue, so during loading this is
            // true while isDisplayDataLoaded is false.
            if (!contains(name)) {
                return false;
            }
        }
        return true;
    }

    private void queueDisplayData(DisplayData data) {
        for (BaseDisplayData layer : data.sortedDisplays) {
            if (layer instanceof SpineDisplayData) {
                SpineDisplayData spine = (SpineDisplayData) layer;
                // Each load call adds one manager reference to the asset, so this runs once per
                // hold, not once per use.
                load(skeletonKey(spine), SkeletonData.class, new SkeletonDataParameter(spine.skeletonPath, spine.atlasPath, spine.scale));
            } else {
                load(layer.atlasPath, TextureAtlas.class);
            }
        }
    }

    private void unloadDisplayDataAssets(DisplayData data) {
        for (BaseDisplayData layer : data.sortedDisplays) {
            String name = layer instanceof SpineDisplayData ? skeletonKey((SpineDisplayData) layer) : layer.atlasPath;
            if (isLoaded(name) || contains(name)) {
                unload(name);
            }
        }
    }

    /**
     * Makes the display data's assets available and tells whether they are loaded. NO_LOAD only
     * tells; LOAD_ONLY queues them (and counts a use); FULL queues them and waits. Display data
     * with no layers can't be shown and gives false.
     */
    public boolean handleLoadDisplayData(DisplayData data, AssetLoadType loadType) {
        if (data == null || data.sortedDisplays.size == 0) {
            return false;
        }
        // NO_LOAD neither counts a use nor queues anything, so no matching unloadDisplayData call
        // is needed; one would return early.
        if (loadType == AssetLoadType.NO_LOAD) {
            return isDisplayDataLoaded(data);
        }
        int uses = displayDataUses.get(data, 0);
        // remove both tests for the display data and takes it out of the unused cache, so one
        // coming back from the cache reuses the references it still holds.
        boolean held = uses > 0 || unusedDisplayData.remove(data);
        // Example: a first call finds 0 uses and no cache entry, queues every layer and stores 1;
        // a second call finds 1 use with everything queued and only stores 2. Queuing again while
        // held happens only when one of its assets was unloaded elsewhere.
        if (!held || !isDisplayDataQueued(data)) {
            queueDisplayData(data);
        }
        // The use is counted for LOAD_ONLY too, even though the result may still be false while
        // the assets load.
        displayDataUses.put(data, uses + 1);
        if (loadType == AssetLoadType.FULL) {
            // finishLoading blocks until the whole queue is loaded, not only this display data's
            // assets.
            finishLoading();
        }
        return isDisplayDataLoaded(data);
    }

    /**
     * Gives back one use of the display data; when none is left it waits in the cache of unused
     * display data, and the oldest ones past the cache's size are unloaded.
     */
    public void unloadDisplayData(DisplayData data) {
        if (data == null || !displayDataUses.containsKey(data)) {
            return;
        }
        // Example: with 2 uses this stores 1 and keeps everything loaded; with 1 use it drops the
        // entry and moves the display data to the cache.
        int uses = displayDataUses.get(data, 0) - 1;
        if (uses > 0) {
            displayDataUses.put(data, uses);
            return;
        }
        displayDataUses.remove(data, 0);
        // Added at the end of the ordered set, so its first item is always the one unused longest.
        unusedDisplayData.add(data);
        // With the default size of 30, the 31st unused display data pushes out the oldest one,
        // whose skeleton and atlas references are then released.
        while (unusedDisplayData.size > maxDisplayDataCacheSize) {
            DisplayData oldest = unusedDisplayData.orderedItems().first();
            unusedDisplayData.remove(oldest);
            unloadDisplayDataAssets(oldest);
        }
    }

    /**
     * Unloads every cached display data that nothing uses.
     */
    public void cleanCache() {
        for (DisplayData data : unusedDisplayData.orderedItems()) {
            unloadDisplayDataAssets(data);
        }
        // Cleared only after the loop, so the set is not changed while it is being iterated.
        unusedDisplayData.clear();
    }

    /**
     * Unloads one reference of a loaded asset, found by the object itself.
     */
    public void unloadAsset(Object asset) {
        // getAssetFileName gives null for an object this manager did not load, and then nothing is
        // unloaded.
        String fileName = getAssetFileName(asset);
        if (fileName != null) {
            unload(fileName);
        }
    }

    // ---- sprites

    private TextureAtlas takeAtlas(String atlasPath, AssetLoadType loadType) {
        // Unless NO_LOAD, every call adds a reference to the atlas, which the returned sprite
        // keeps as its parent atlas.
        if (loadType != AssetLoadType.NO_LOAD) {
            load(atlasPath, TextureAtlas.class);
            if (loadType == AssetLoadType.FULL) {
                // FULL blocks only until this atlas and its dependencies are loaded, not the whole
                // queue.
                finishLoadingAsset(atlasPath);
            }
        }
        // With LOAD_ONLY the atlas is usually still queued on the first call, so null comes back
        // until later update calls finish it.
        if (!isLoaded(atlasPath)) {
            return null;
        }
        return get(atlasPath, TextureAtlas.class);
    }

    /**
     * A sprite of the atlas's region. Unless NO_LOAD, the atlas is loaded for it and the sprite
     * keeps that reference (its parent atlas). Null when the atlas is not loaded yet or lacks the
     * region.
     */
    public RPGSprite loadSprite(String atlasPath, String regionName, RotationType rotation, AssetLoadType loadType) {
        TextureAtlas atlas = takeAtlas(atlasPath, loadType);
        if (atlas == null) {
            return null;
        }
        AtlasRegion region = atlas.findRegion(regionName);
        if (region == null) {
            LOG.warn("No region " + regionName + " in " + atlasPath);
            // Gives back the reference takeAtlas just took, since no sprite will hold it.
            if (loadType != AssetLoadType.NO_LOAD) {
                unload(atlasPath);
            }
            return null;
        }
        RPGSprite sprite = new RPGSprite(region, rotation);
        // A NO_LOAD sprite holds no reference, so it stays usable only while something else keeps
        // the atlas loaded.
        if (loadType != AssetLoadType.NO_LOAD) {
            sprite.setParentAtlas(atlas);
        }
        return sprite;
    }

    /**
     * A frame animation of the atlas's regions named by the prefix (indexed regions of that name,
     * else every region whose name starts with it, in name order).
     */
    public RPGAnimatedSprite loadAnimation(String atlasPath, String regionPrefix, RotationType rotation, float frameDuration, Animation.PlayMode playMode, AssetLoadType loadType) {
        TextureAtlas atlas = takeAtlas(atlasPath, loadType);
        if (atlas == null) {
            return null;
        }
        // findRegions returns only regions whose whole name equals the prefix, which are the ones
        // packed as indexed frames.
        Array<AtlasRegion> frames = atlas.findRegions(regionPrefix);
        if (frames.size == 0) {
            frames = new Array<AtlasRegion>();
            for (AtlasRegion region : atlas.getRegions()) {
                if (region.name.startsWith(regionPrefix)) {
                    frames.add(region);
                }
            }
            // Plain string order, so walk10 sorts before walk2; frame names need numbers of equal
            // width to play in order.
            frames.sort(new java.util.Comparator<AtlasRegion>() {
                @Override
                public int compare(AtlasRegion a, AtlasRegion b) {
                    return a.name.compareTo(b.name);
                }
            });
        }
        // Reached when neither lookup found a frame; the reference from takeAtlas is given back,
        // as for a missing sprite region.
        if (frames.size == 0) {
            LOG.warn("No frames " + regionPrefix + " in " + atlasPath);
            if (loadType != AssetLoadType.NO_LOAD) {
                unload(atlasPath);
            }
            return null;
        }
        Animation<AtlasRegion> animation = new Animation<AtlasRegion>(frameDuration, frames, playMode);
        RPGAnimatedSprite sprite = new RPGAnimatedSprite(animation);
        sprite.setRotationType(rotation);
        if (loadType != AssetLoadType.NO_LOAD) {
            sprite.setParentAtlas(atlas);
        }
        return sprite;
    }

    // ---- particle effects

    /**
     * The pool of the effect. LOAD_ONLY queues the effect and gives null; FULL loads it; NO_LOAD
     * gives the pool only when the effect is loaded. An effect whose file is missing gives null.
     */
    public ParticleEffectPool loadParticleEffect(ParticleType type, AssetLoadType loadType) {
        String path = type.getPath();
        // An effect that is already loaded skips this block, so repeated FULL calls add no further
        // reference.
        if (loadType != AssetLoadType.NO_LOAD && !isLoaded(path)) {
            if (!Gdx.files.internal(path).exists()) {
                LOG.warn("Missing particle effect " + path);
                return null;
            }
            ParticleEffectLoader.ParticleEffectParameter parameter = new ParticleEffectLoader.ParticleEffectParameter();
            // The effect's images are read from the type's own directory rather than from beside
            // the effect file.
            parameter.imagesDir = Gdx.files.internal(type.getImagesDir());
            // A second LOAD_ONLY call while the effect is still queued does not queue it again.
            if (!contains(path)) {
                load(path, ParticleEffect.class, parameter);
            }
            if (loadType == AssetLoadType.LOAD_ONLY) {
                return null;
            }
            finishLoadingAsset(path);
        }
        if (!isLoaded(path)) {
            return null;
        }
        ParticleEffectPool pool = particlePools.get(type);
        if (pool == null) {
            // The pool starts with room for 1 free effect and keeps at most 32 freed ones; effects
            // obtained beyond that are still made, just not kept once freed.
            pool = new ParticleEffectPool(get(path, ParticleEffect.class), 1, 32);
            particlePools.put(type, pool);
        }
        return pool;
    }

    /**
     * A fresh effect from the effect's pool (loading it if needed), or null when it can't be had.
     */
    public PooledEffect getParticleEffect(ParticleType type) {
        if (type == null) {
            return null;
        }
        // Always FULL, so the first request for an effect blocks until it is loaded.
        ParticleEffectPool pool = loadParticleEffect(type, AssetLoadType.FULL);
        return pool == null ? null : pool.obtain();
    }

    public void unloadParticleEffect(ParticleType type) {
        ParticleEffectPool pool = particlePools.remove(type);
        if (pool != null) {
            // clear discards the effects waiting in the pool; a later loadParticleEffect makes a
            // new pool from the reloaded effect.
            pool.clear();
        }
        if (isLoaded(type.getPath())) {
            unload(type.getPath());
        }
    }

    // ---- sounds and music

    /**
     * The sound when loaded; otherwise queues it (the callback runs once it is loaded) and gives
     * null. A sound whose file is missing gives null and is not queued.
     */
    public Sound lookupSound(String fileName, AssetLoaderParameters.LoadedCallback callback) {
        if (isLoaded(fileName)) {
            return get(fileName, Sound.class);
        }
        // While the sound is queued, later calls return null and queue nothing, so only the first
        // caller's callback is attached.
        if (Gdx.files.internal(fileName).exists() && !contains(fileName)) {
            SoundLoader.SoundParameter parameter = new SoundLoader.SoundParameter();
            parameter.loadedCallback = callback;
            load(fileName, Sound.class, parameter);
        }
        return null;
    }

    /**
     * As {@link #lookupSound}, for a music track.
     */
    public Music lookupMusic(String fileName, AssetLoaderParameters.LoadedCallback callback) {
        if (isLoaded(fileName)) {
            return get(fileName, Music.class);
        }
        // A missing music file is never queued, so its callback never runs.
        if (Gdx.files.internal(fileName).exists() && !contains(fileName)) {
            MusicLoader.MusicParameter parameter = new MusicLoader.MusicParameter();
            parameter.loadedCallback = callback;
            load(fileName, Music.class, parameter);
        }
        return null;
    }

    // ---- fonts

    public BitmapFont getScaledFont(String name, int size) {
        // Markup is on unless the three-argument form turns it off.
        return getScaledFont(name, size, true);
    }

    /**
     * The font "fonts/NAME.fnt" drawn at the size (given for the reference screen and scaled to
     * this one). Each size is its own font sharing the base font's pages.
     *
     * @param markup whether colour markup ("[RED]") is read in the text; off for text the user types
     */
    public BitmapFont getScaledFont(String name, int size, boolean markup) {
        int pixels = getScaledFontSize(size);
        // Example: name ui at a size that scales to 30 pixels, with markup off, gives ui_30_plain;
        // sizes that scale to the same pixel count share one font.
        String key = name + "_" + pixels + (markup ? "" : "_plain");
        BitmapFont font = scaledFonts.get(key);
        if (font == null) {
            String path = FONT_DIRECTORY + name + ".fnt";
            BitmapFont base = baseFonts.get(name);
            if (base == null) {
                // Loaded synchronously the first time a name is needed; the result is then kept in
                // baseFonts, so this reference is taken once per name.
                if (!isLoaded(path)) {
                    load(path, BitmapFont.class);
                    finishLoadingAsset(path);
                }
                base = get(path, BitmapFont.class);
                baseFonts.put(name, base);
            }
            // The font data is parsed again from the file so that scale and markup can be set
            // without changing the base font, while the texture regions are reused instead of
            // loaded again.
            font = new BitmapFont(new BitmapFont.BitmapFontData(Gdx.files.internal(path), base.getData().flipped), base.getRegions(), base.usesIntegerPositions());
            // Scaling by pixels over line height makes the line height equal the pixel size: a
            // base line height of 32 with 24 pixels gives a scale of 0.75.
            font.getData().setScale(pixels / base.getLineHeight());
            font.getData().markupEnabled = markup;
            scaledFonts.put(key, font);
        }
        return font;
    }
}
