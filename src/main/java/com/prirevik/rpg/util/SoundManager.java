/*
 * Plays and tracks game audio: one-shot effects, effects tied to a scene entity, and looping
 * ambient or battle music. Entity sounds are recorded per entity as pooled PlayingSound records in
 * entitySounds, so the event listeners registered in init can later pause, resume, fade, hush or
 * stop them. Fades run as tweens that only advance when updateTweenManager is called each frame.
 * Ambient and attack music sit in atomic references and never play together, because starting
 * either stops the other. The effects and music volumes, the enable flags and the device's system
 * volume gate every play request, and mimeVolume scales new sounds while a hush is in effect.
 */
package com.prirevik.rpg.util;

import aurelienribon.tweenengine.equations.Expo;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.prirevik.rpg.ui.ClickSound;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.ReflectionPool;
import com.prirevik.common.random.SeededRandom;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.RPGMain;
import com.prirevik.rpg.assets.RPGAssetManager;
import com.prirevik.rpg.assets.Sounds;
import com.prirevik.rpg.game.data.sound.SoundUtil;
import com.prirevik.rpg.game.event.EntityPlaySoundEvent;
import com.prirevik.rpg.game.event.EntityStopSoundsEvent;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.event.MimeHushSoundsEvent;
import com.prirevik.rpg.game.event.MimeResetSoundsEvent;
import com.prirevik.rpg.game.event.PauseEntitySoundsEvent;
import com.prirevik.rpg.game.event.ResumeEntitySoundsEvent;
import com.prirevik.rpg.game.event.StopAllSoundsEvent;
import com.prirevik.rpg.game.objects.IEntity;
import com.prirevik.rpg.game.objects.ISceneListener;
import com.prirevik.rpg.game.objects.Projectile;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.tools.CombatDebugOptions;
import com.prirevik.rpg.ui.screens.BaseScreen;
import com.prirevik.rpg.ui.screens.CoreAttackScreen;
import com.prirevik.rpg.ui.screens.LoadingScreen;
import com.prirevik.rpg.ui.screens.MainMenuScreen;
import com.prirevik.rpg.ui.war.WarScreen;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Of the ISceneListener callbacks, only entityRemoved does any work; the others are empty.
 */
public class SoundManager implements ISceneListener {
    private static final float SOUND_FADE_OUT_DURATION = 0.1f;
    private final AtomicReference<Music> ambientMusic = new AtomicReference<>();
    /**
     * Asset name of the current ambient track, compared in startAmbientMusic so that a request for
     * the track already playing does not restart it; null after stopAmbientMusic.
     */
    private final AtomicReference<String> ambientMusicName = new AtomicReference<>();
    private RPGAssetManager assetManager;
    private final AtomicReference<Music> attackMusic = new AtomicReference<>();
    private DeviceInfo deviceInfo;
    private float effectsVolume;
    /**
     * Sounds started through playEntitySound, keyed by the entity that played them. An entity's
     * list is removed only by clear or by stopEntitySounds with fadeOut false; faded-out sounds
     * stay listed.
     */
    private final Map<IEntity, Array<PlayingSound>> entitySounds = new HashMap();
    private RPGMain game;
    /**
     * Multiplier for newly played entity sounds and the combat hero skill sound. It is 1.0
     * normally, mimeHushSounds sets it to the reduction, and mimeResumeSounds restores 1.0.
     */
    private float mimeVolume;
    private boolean musicEnabled = true;
    private float musicVolume;
    /**
     * Recycles PlayingSound records; clearEntity frees them back here after stopping the sound and
     * killing its tweens.
     */
    private final Pool<PlayingSound> playingSoundPool = new ReflectionPool(PlayingSound.class);
    private boolean soundEnabled = true;
    /**
     * Drives every volume fade and only advances through updateTweenManager, so fades stand still
     * if that is not called.
     */
    private TweenManager tweenManager = new TweenManager();

    /**
     * Volumes start at full (1.0). init runs last because its listeners call methods that read
     * assetManager and game, which are assigned before it.
     */
    public SoundManager(RPGMain game) {
        this.effectsVolume = 1.0f;
        this.musicVolume = 1.0f;
        this.mimeVolume = 1.0f;
        assetManager = game.getAssetManager();

        this.game = game;
        init();
    }

    /**
     * Stops every tracked instance belonging to the entity, cancels its tweens and returns the
     * records to the pool. With force the list is also taken out of entitySounds; without it the
     * caller must remove the entry itself, as clear does through its iterator, or the list keeps
     * holding freed records.
     */
    private void clearEntity(IEntity entity, boolean force) {
        Array<PlayingSound> sounds;

        if (force) {
            sounds = entitySounds.remove(entity);
        } else {
            sounds = entitySounds.get(entity);
        }

        if (sounds == null) return;

        Iterator iterator = sounds.iterator();

        while (iterator.hasNext()) {
            PlayingSound sound = (PlayingSound) iterator.next();
            Sound soundc = sound.sound;

            if (soundc != null) {
                soundc.stop(sound.soundID);
            }

            // Tweens are killed before freeing; otherwise a pending fade could keep writing to the
            // record after the pool hands it to a new sound.
            tweenManager.killTarget(sound);
            playingSoundPool.free(sound);
        }
    }

    /**
     * Builds the completion callback for hush and resume tweens; clearing fading lets later hush
     * or resume calls tween the sound again.
     */
    private TweenCallback clearFadingWhenDone(final PlayingSound sound) {
        return new TweenCallback() {
            public void onEvent(int type, BaseTween<?> source) {
                sound.fading = false;
            }
        };
    }

    /**
     * Pauses every tracked entity sound across all entities. Sounds started with playSound are not
     * tracked and keep playing.
     */
    private void pauseEntitySounds() {
        Iterator arrayIterator = entitySounds.values().iterator();

        Iterator values;
        PlayingSound sound;
        Sound soundc;

        while (arrayIterator.hasNext()) {
            values = ((Array) arrayIterator.next()).iterator();

            while (values.hasNext()) {
                sound = (PlayingSound) values.next();
                soundc = sound.sound;

                if (soundc != null) {
                    soundc.pause(sound.soundID);
                }
            }
        }
    }

    /**
     * Resumes every tracked entity sound; like pausing, this does not reach untracked playSound
     * sounds.
     */
    private void resumeEntitySounds() {
        Iterator arrayIterator = entitySounds.values().iterator();

        Iterator values;
        PlayingSound sound;
        Sound soundc;

        while (arrayIterator.hasNext()) {
            values = ((Array) arrayIterator.next()).iterator();

            while (values.hasNext()) {
                sound = (PlayingSound) values.next();
                soundc = sound.sound;

                if (soundc != null) {
                    soundc.resume(sound.soundID);
                }
            }
        }
    }

    /**
     * Cancels all tweens, music tweens included, then stops and frees the sounds of every entity.
     */
    public void clear() {
        tweenManager.killAll();
        Iterator arrayLibgdxIterator = entitySounds.keySet().iterator();

        while (arrayLibgdxIterator.hasNext()) {
            IEntity entity = (IEntity) arrayLibgdxIterator.next();
            clearEntity(entity, false);
            // Removing through the iterator avoids the ConcurrentModificationException that a map
            // removal inside the loop (clearEntity with force) would raise.
            arrayLibgdxIterator.remove();
        }
    }

    @Override
    public void entityAdded(IEntity entity) {
    }

    @Override
    public void entityDestroyed(IEntity entity) {
    }

    @Override
    public void entityMoved(IEntity entity) {
    }

    @Override
    public void entityRemoved(IEntity entity) {
        // Only non-Unit entities have their sounds faded out on removal; a unit's sounds are left
        // untouched here.
        if (!(entity instanceof Unit)) {
            stopEntitySounds(entity, true);
        }
    }

    public float getEffectsVolume() {
        return effectsVolume;
    }

    public float getMusicVolume() {
        return musicVolume;
    }

    /**
     * Falls back to 1 while the device info is not initialized, so playback is not blocked.
     * deviceInfo is dereferenced without a null check, so setDeviceInfo must have run first.
     */
    public int getSystemVolume() {
        return this.deviceInfo.isInitialized() ? this.deviceInfo.getSystemVolume() : 1;
    }

    /**
     * Installs the UI click sound on the stage and subscribes to the sound events, with each
     * listener forwarding to the matching method of this class.
     */
    public void init() {
        ClickSound.install(game.getStage());
        EventHelper.addEventListener(EntityPlaySoundEvent.class, new EventListener<EntityPlaySoundEvent>() {
            public void onEvent(EntityPlaySoundEvent evt) {
                playEntitySound(evt.getSource(), evt.getSoundName(), evt.getVolume());
            }
        });
        EventHelper.addEventListener(EntityStopSoundsEvent.class, new EventListener<EntityStopSoundsEvent>() {
            public void onEvent(EntityStopSoundsEvent evt) {
                stopEntitySounds(evt.getSource(), evt.isFadeOut());
            }
        });
        EventHelper.addEventListener(PauseEntitySoundsEvent.class, new EventListener<PauseEntitySoundsEvent>() {
            public void onEvent(PauseEntitySoundsEvent evt) {
                pauseEntitySounds();
            }
        });
        EventHelper.addEventListener(ResumeEntitySoundsEvent.class, new EventListener<ResumeEntitySoundsEvent>() {
            public void onEvent(ResumeEntitySoundsEvent evt) {
                resumeEntitySounds();
            }
        });
        EventHelper.addEventListener(StopAllSoundsEvent.class, new EventListener<StopAllSoundsEvent>() {
            public void onEvent(StopAllSoundsEvent evt) {
                stopAllSounds();
            }
        });
        EventHelper.addEventListener(MimeHushSoundsEvent.class, new EventListener<MimeHushSoundsEvent>() {
            public void onEvent(MimeHushSoundsEvent evt) {
                mimeHushSounds(evt.getEffectReduction(), evt.getMusicReduction());
            }
        });
        EventHelper.addEventListener(MimeResetSoundsEvent.class, new EventListener<MimeResetSoundsEvent>() {
            public void onEvent(MimeResetSoundsEvent evt) {
                mimeResumeSounds();
            }
        });
    }

    public boolean isMusicEnabled() {
        return this.musicEnabled;
    }

    public boolean isSoundEnabled() {
        return this.soundEnabled;
    }

    /**
     * Lowers current and future sounds for a hush. Each eligible sound that is not already fading
     * is tweened over 0.4 s to effectsVolume times soundReduction, e.g. 0.8 × 0.5 = 0.4, whatever
     * its own playback volume was. Playing attack music goes to musicReduction times musicVolume.
     */
    public void mimeHushSounds(float soundReduction, float musicReduction) {
        Iterator arrayIterator = this.entitySounds.entrySet().iterator();

        while (true) {
            Map.Entry entry;
            Iterator values;

            // The nested loops skip ahead to the next entry whose key is a Unit that is not a
            // SILENT_SPIRIT, so other entities' sounds keep their volume. When the entries run
            // out, the attack music is hushed and the method returns.
            do
            {
                do
                {
                    if (!arrayIterator.hasNext())
                    {
                        Object object = (Music) this.attackMusic.get();
                        if ((object != null) && (((Music)object).isPlaying()))
                        {
                            // Only attack music is hushed; ambient music keeps its volume.
                            object = Tween.to(object, 1, 0.4F).target(musicReduction * getMusicVolume()).cast(Music.class).ease(aurelienribon.tweenengine.equations.Quad.OUT);
                            this.tweenManager.add((BaseTween)object);
                        }
                        // playEntitySound multiplies new sounds by this value, so with
                        // soundReduction 0.5 a sound that would have played at 0.6 starts at 0.3.
                        this.mimeVolume = soundReduction;
                        return;
                    }
                    entry = (Map.Entry)arrayIterator.next();
                } while (!(entry.getKey() instanceof Unit));
            } while (((Unit)entry.getKey()).getData().getType() == UnitType.SILENT_SPIRIT);

            values = ((Array)entry.getValue()).iterator();
            while (values.hasNext())
            {
                PlayingSound sound = (PlayingSound)values.next();
                // Sounds already fading from a hush, resume or stop are skipped, so no second
                // tween is added for the same record.
                if (!sound.fading)
                {
                    sound.fading = true;
                    Tween tween = Tween.to(sound, 1, 0.4F);
                    tween.target(getEffectsVolume() * soundReduction).ease(aurelienribon.tweenengine.equations.Quad.OUT);
                    tween.setCallback(clearFadingWhenDone(sound));
                    this.tweenManager.add((BaseTween)tween);
                }
            }
        }
    }

    /**
     * Undoes a hush only while one is in effect (mimeVolume below 1). Sounds of every entity, not
     * just units, tween back to effectsVolume over 0.4 s, and playing attack music tweens back to
     * musicVolume. After a hush with soundReduction 1.0 this does nothing, because mimeVolume is
     * already 1.
     */
    public void mimeResumeSounds() {
        if (this.mimeVolume < 1.0F) {
            this.mimeVolume = 1.0F;
            Iterator arrayIterator = this.entitySounds.values().iterator();

            Iterator values;
            PlayingSound sound;
            Tween tween;
            while (arrayIterator.hasNext()) {

                values = ((Array) arrayIterator.next()).iterator();
                while (values.hasNext()) {
                    sound = (PlayingSound) values.next();
                    // Sounds still flagged as fading from a hush or a stop are left alone; the
                    // flag is cleared only when a hush or resume tween completes.
                    if (!sound.fading) {
                        sound.fading = true;
                        tween = Tween.to(sound, 1, 0.4F);
                        tween.target(getEffectsVolume()).ease(aurelienribon.tweenengine.equations.Quad.IN);
                        tween.setCallback(clearFadingWhenDone(sound));
                        this.tweenManager.add((BaseTween) tween);
                    }
                }
            }

            Music music = (Music) attackMusic.get();

            if ((music != null) && (music.isPlaying())) {
                tween = Tween.to(music, 1, 0.4f).target(getMusicVolume()).cast(Music.class).ease(aurelienribon.tweenengine.equations.Quad.IN);
                tweenManager.add(tween);
            }
        }
    }

    public void playEntitySound(IEntity entity, String soundName) {
        playEntitySound(entity, soundName, 1);
    }

    /**
     * Plays a sound for an entity and records it so it can later be paused, faded or stopped.
     * Nothing is played or recorded when sound is off, the system volume is 0, the asset is not
     * found or the probability roll fails.
     */
    public void playEntitySound(IEntity entity, String soundName, float volume) {
        if (!shouldPlaySound()) return;

        Sound sound = assetManager.lookupSound(soundName, null);

        if (sound != null) {

            // Example: effects volume 0.8, requested 0.5 and a configured factor of 1.0 give 0.4;
            // with mimeVolume at 0.5 the sound then plays at 0.2.
            float vol = getEffectsVolume() * volume * SoundUtil.getVolume(soundName, true);

            // The two silent spirit skill4 sounds ignore the hush multiplier.
            if (!soundName.equals(Sounds.hero_silent_spirit_skill4_end.getAsset()) && !soundName.equals(Sounds.hero_silent_spirit_skill4.getAsset())) {
                vol *= this.mimeVolume;
            }

            // Some sounds only play with a configured probability
            if (SoundUtil.getProbability(soundName, true) < SeededRandom.getDefault().nextFloat()) {
                return;
            }
            long soundID;

            // On iOS the three-argument overload is used, with pitch 1.0 and centred pan. Both
            // overloads return the instance id needed to stop, pause or resume this playback
            // later.
            if (com.badlogic.gdx.Gdx.app.getType() == Application.ApplicationType.iOS) soundID = sound.play(vol, 1.0f, 0.0f);
            else soundID = sound.play(vol);

            // The entity's list is created when it plays its first sound.
            Array<PlayingSound> soundArray = (Array) entitySounds.get(entity);

            if (soundArray == null) {
                soundArray = new Array<PlayingSound>();
                entitySounds.put(entity, soundArray);
            }

            PlayingSound playingSound = (PlayingSound) playingSoundPool.obtain();
            playingSound.sound = sound;
            playingSound.soundID = soundID;
            // The recorded volume is the scaled value that was actually passed to play.
            playingSound.volume = vol;
            soundArray.add(playingSound);

            if ((CombatDebugOptions.DEBUG_OPTIONS.get(CombatDebugOptions.DebugType.AUDIO_EVENTS)).booleanValue()) {
                System.out.println("Playing sound: " + soundName);
            }
        }
    }

    public void playSound(String soundName) {
        playSound(soundName, 1.0f);
    }

    /**
     * Plays an untracked one-shot. No PlayingSound is kept, so pause, resume and hush tweens don't
     * reach it, and only stopAllSounds, directly or through setSoundEnabled(false), can stop it.
     */
    public void playSound(String soundName, float volume) {
        if (!shouldPlaySound()) return;

        Sound sound = assetManager.lookupSound(soundName, null);

        if (sound != null) {

            float vol = getEffectsVolume() * volume * SoundUtil.getVolume(soundName, false);

            // Only the combat hero skill sound is scaled by the hush multiplier here.
            if (soundName.equals(Sounds.combat_hero_skill.getAsset())) vol *= mimeVolume;

            // Same roll as in playEntitySound: a probability of 0.3 with a draw of 0.5 skips the
            // sound.
            if (SoundUtil.getProbability(soundName, false) < SeededRandom.getDefault().nextFloat()) return;

            if (com.badlogic.gdx.Gdx.app.getType() == Application.ApplicationType.iOS) sound.play(vol, 1.0f, 0.0f);
            else sound.play(vol);

            if ((CombatDebugOptions.DEBUG_OPTIONS.get(CombatDebugOptions.DebugType.AUDIO_EVENTS)).booleanValue()) {
                System.out.println("Playing sound: " + soundName);
            }
        }
    }

    /**
     * Needed before any shouldPlaySound or shouldPlayMusic check, since getSystemVolume reads this
     * field.
     */
    public void setDeviceInfo(DeviceInfo info) {
        deviceInfo = info;
    }

    /** Stops every instance of every loaded sound effect. */
    private void stopAllSounds() {
        // Loaded sounds are gathered from the asset manager on each call. The records in
        // entitySounds are left in place.
        Array<Sound> sounds = new Array<>();
        assetManager.getAll(Sound.class, sounds);
        for (Sound sound : sounds) {
            sound.stop();
        }
    }

    /**
     * A volume of 0 disables sound and stops everything, and any positive value enables it again;
     * the main menu, if it is showing, is told through updateEffectsVolume.
     */
    public void setEffectsVolume(float volume) {
        effectsVolume = volume;
        ClickSound.volume = volume;

        setSoundEnabled(volume > 0.0f);

        if (RPG.app.getScreenManager().getScreen() instanceof MainMenuScreen) {
            ((MainMenuScreen) RPG.app.getScreenManager().getScreen()).updateEffectsVolume();
        }
    }

    /**
     * When enabled, music is chosen from the current screen: battle music on a core attack screen,
     * war menu music on a war screen, nothing while there is no screen or a loading screen, and
     * main screen music otherwise. Disabling stops both ambient and attack music.
     */
    public void setMusicEnabled(boolean isEnabled) {
        musicEnabled = isEnabled;
        if (musicEnabled) {
            BaseScreen screen = game.getScreenManager().getScreen();
            if (screen instanceof CoreAttackScreen) {
                ((CoreAttackScreen) screen).playBattleMusic();
            } else if (screen instanceof WarScreen) {
                startAmbientMusic(Sounds.war_menu_music.getAsset());
                assetManager.finishLoadingAsset(Sounds.war_menu_music.getAsset());
            } else if (screen == null || screen instanceof LoadingScreen) {} else {
                startAmbientMusic(Sounds.main_screen_music.getAsset());
            }
        } else {
            stopAmbientMusic();
            stopAttackMusic();
        }
    }

    /**
     * Also re-derives the enabled flag, so a volume of 0 stops music and a positive one starts the
     * screen's track; startAmbientMusic leaves an identical track that is already playing alone.
     * The new volume is applied directly to playing music, without the per-asset SoundUtil factor
     * used at start.
     */
    public void setMusicVolume(float musicVolume) {
        this.musicVolume = musicVolume;
        boolean enabled = this.musicVolume > 0.0f;
        setMusicEnabled(enabled);
        Music ambientMusic = (Music) this.ambientMusic.get();
        if ((ambientMusic != null) && (ambientMusic.isPlaying())) ambientMusic.setVolume(this.musicVolume);
        Music attackMusic = (Music) this.attackMusic.get();
        if ((attackMusic != null) && (attackMusic.isPlaying())) attackMusic.setVolume(this.musicVolume);
    }

    /**
     * Disabling clears the click sound and stops every loaded sound. Enabling reinstalls the
     * button tap sound from assetManager.get and asks the current screen to load the sounds it has
     * not loaded yet.
     */
    public void setSoundEnabled(boolean isEnabled) {
        soundEnabled = isEnabled;
        if (!soundEnabled) {
            ClickSound.sound = null;

            stopAllSounds();
        } else {
            ClickSound.sound = (Sound) assetManager.get(Sounds.ui_button_tap.getAsset(), Sound.class);
            ClickSound.volume = getEffectsVolume();
            BaseScreen screen = game.getScreenManager().getScreen();
            if (screen != null) {
                screen.loadNotLoadedSounds();
            }
        }
    }

    /**
     * Music and sound both also require a nonzero system volume.
     */
    public boolean shouldPlayMusic() {
        return (this.musicEnabled) && (getSystemVolume() != 0);
    }

    public boolean shouldPlaySound() {
        return (this.soundEnabled) && (getSystemVolume() != 0);
    }

    /**
     * Starts a looping ambient track after stopping attack music. A request for the track already
     * playing returns early so it is not restarted; any other current track is stopped.
     */
    public void startAmbientMusic(final String musicFile) {
        if (!shouldPlayMusic()) return;
        if (musicFile == null) return;

        stopAttackMusic();

        Music music = (Music) this.ambientMusic.get();
        if (music != null) {
            if ((music.isPlaying())) {
                if (musicFile.equals(this.ambientMusicName.get())) return;
            }

            stopAmbientMusic();
        }
        this.ambientMusicName.set(musicFile);

        // The load callback covers a track that finishes loading later: it looks the track up
        // again and starts it. The lines after it cover a Music returned right away, starting it
        // only if it is not already playing.
        ambientMusic.set(assetManager.lookupMusic(musicFile, new AssetLoaderParameters.LoadedCallback() {
            public void finishedLoading(AssetManager manager, String fileName, @SuppressWarnings("rawtypes") Class type) {
                ambientMusicName.set(musicFile);
                ambientMusic.set(assetManager.lookupMusic(musicFile, null));
                Music music = (Music) ambientMusic.get();
                if (music != null) {
                    music.setLooping(true);
                    music.play();
                    // Volume is set after play as the music volume times the track's configured
                    // factor, e.g. 0.5 × 0.8 = 0.4.
                    music.setVolume(getMusicVolume() * SoundUtil.getVolume(musicFile, true));
                }
            }
        }));
        music = (Music) this.ambientMusic.get();
        if ((music != null) && (!music.isPlaying())) {
            music.setLooping(true);
            music.play();
            music.setVolume(getMusicVolume() * SoundUtil.getVolume(musicFile, true));
        }
    }

    /**
     * Unlike startAmbientMusic, this stops both tracks and starts again even for the same file,
     * and it does not check musicFile for null.
     */
    public void startAttackMusic(final String musicFile) {
        if (!shouldPlayMusic()) return;

        stopAmbientMusic();
        stopAttackMusic();
        attackMusic.set(assetManager.lookupMusic(musicFile, new AssetLoaderParameters.LoadedCallback() {
            public void finishedLoading(AssetManager manager, String fileName, @SuppressWarnings("rawtypes") Class type) {
                attackMusic.set(assetManager.lookupMusic(musicFile, null));
                Music music = (Music) attackMusic.get();
                if (music != null) {
                    music.setLooping(true);
                    music.play();
                    music.setVolume(getMusicVolume() * SoundUtil.getVolume(musicFile, true));
                }
            }
        }));
        Music music = (Music) this.attackMusic.get();
        if ((music != null) && (!music.isPlaying())) {
            music.setLooping(true);
            music.play();
            music.setVolume(getMusicVolume() * SoundUtil.getVolume(musicFile, true));
        }
    }

    /**
     * getAndSet empties the reference, so a second call finds null and stops nothing.
     */
    public void stopAmbientMusic() {
        ambientMusicName.set(null);
        Music sound = ambientMusic.getAndSet(null);
        if (sound != null) {
            sound.stop();
        }
    }

    public void stopAttackMusic() {
        Music sound = attackMusic.getAndSet(null);
        if (sound != null) {
            sound.stop();
        }
    }

    public void stopEntitySounds(IEntity entity) {
        stopEntitySounds(entity, true);
    }

    /**
     * Projectiles are ignored. Without fadeOut, the entity's sounds stop at once and its list is
     * dropped. With fadeOut, each sound that is not already fading tweens to 0 over 0.1 s with an
     * exponential ease-in. Those sounds stay listed, and no callback clears their fading flag, so
     * later hush or resume calls skip them.
     */
    public void stopEntitySounds(IEntity entity, boolean fadeOut) {
        if (entity instanceof Projectile) {
            return;
        }

        if (!fadeOut) {
            clearEntity(entity, true);
            return;
        }

        Array<PlayingSound> soundArray = (Array) entitySounds.get(entity);
        Iterator arrayLibgdxIterator;
        PlayingSound sound;
        Tween tween;

        if (soundArray == null) {
            return;
        }

        // Fade each playing sound to silence instead of cutting it off
        arrayLibgdxIterator = soundArray.iterator();
        while (arrayLibgdxIterator.hasNext()) {
            sound = (PlayingSound) arrayLibgdxIterator.next();
            if (!sound.fading) {
                sound.fading = true;
                tween = Tween.to(sound, 1, 0.1f);
                tween.target(0.0f);
                tween.ease(Expo.IN);
                tweenManager.add(tween);
            }
        }
    }

    @Override
    public void unitCostumeRefresh(IEntity entity) {
    }

    @Override
    public void unitRemoveRendering(IEntity entity) {
    }

    /**
     * Must be called every frame with the elapsed time, in the same unit as the tween durations
     * (0.4 and 0.1); no fade progresses otherwise.
     */
    public void updateTweenManager(float deltaTime) {
        tweenManager.update(deltaTime);
    }
}
