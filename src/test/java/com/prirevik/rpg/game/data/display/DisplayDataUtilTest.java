/*
 * Checks DisplayDataUtil's lookups for how a unit is drawn, and the angelic herald animation
 * adapter's handling of spine events. The first test compares skeleton, atlas, icon, scale and
 * shadow values for MEDUSA and its mastery skin. The second test builds a one-bone skeleton and
 * feeds the adapter four events through an entity whose yaw and visibility change between them. A
 * SpawnParticleEvent listener records each particle as text, and it is removed after each test.
 */
package com.prirevik.rpg.game.data.display;

import com.esotericsoftware.spine.BoneData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.EventData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.prirevik.rpg.g2d.ParticleType;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.event.SpawnParticleEvent;
import com.prirevik.rpg.game.objects.EnvEntity;
import com.prirevik.rpg.game.objects.EnvEntityType;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.UnitType;
import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** What a unit is drawn with, and the particles its animation's events start. */
public class DisplayDataUtilTest {
    /**
     * Each entry reads "type on bone", with " flipped" added when the event is flipped.
     */
    private final List<String> spawned = new ArrayList<String>();
    private final EventListener<SpawnParticleEvent> listener = new EventListener<SpawnParticleEvent>() {
        @Override
        public void onEvent(SpawnParticleEvent event) {
            spawned.add(event.getType() + " on " + event.getFollowBone().getData().getName() + (event.isFlipX() ? " flipped" : ""));
        }
    };

    /**
     * EventHelper is used statically, so a listener left registered would keep writing into an old
     * test instance's list.
     */
    @After
    public void removeListener() {
        EventHelper.removeEventListener(SpawnParticleEvent.class, listener);
    }

    @Test
    public void aUnitAndItsSkinNameTheirSkeletonAtlasIconAndScale() {
        DisplayData base = DisplayDataUtil.getUnitDisplay(UnitType.MEDUSA);
        SpineDisplayData spine = DisplayDataUtil.getSpineDisplayData(base);
        assertEquals("world/units/hero_medusa.skel", spine.skeletonPath);
        assertEquals("world/units/hero_medusa.atlas", spine.atlasPath);
        assertEquals("base/units/hero_button_medusa", base.uiIcon);
        // The expected scale is written as the product 0.9 * 0.95 and compared with a tolerance,
        // since the float product need not match exactly.
        assertEquals(0.9f * 0.95f, spine.scale, 1e-6f);

        DisplayData skin = DisplayDataUtil.getUnitDisplay(UnitType.MEDUSA, ItemType.SKIN_MEDUSA_MASTERY);
        SpineDisplayData skinSpine = DisplayDataUtil.getSpineDisplayData(skin);
        // A skin changes only the atlas; the skeleton path and scale stay those of the base unit,
        // and the scale is compared with zero tolerance.
        assertEquals("world/units/skins/hero_medusa/mastery.atlas", skinSpine.atlasPath);
        assertEquals("world/units/hero_medusa.skel", skinSpine.skeletonPath);
        assertEquals(spine.scale, skinSpine.scale, 0f);

        // A skin the unit lacks has no fallback to the base look; the empty data has no spine layer.
        assertSame(DisplayDataUtil.NULL_DATA, DisplayDataUtil.getUnitDisplay(UnitType.MEDUSA, ItemType.SKIN_ABYSS_DRAGON_WINTER));
        assertNull(DisplayDataUtil.getSpineDisplayData(DisplayDataUtil.NULL_DATA));
        // Unit shadows are stored times the unit's scale.
        assertEquals(-120f * spine.scale, DisplayDataUtil.getShadowData(UnitType.MEDUSA).xOffset, 1e-4f);
    }

    @Test
    public void aSpineEventOfAVisibleUnitSpawnsItsParticleOnItsBone() {
        SkeletonData data = new SkeletonData();
        // The skeleton's only bone is named root, so every spawned particle is expected to follow
        // "root".
        data.getBones().add(new BoneData(0, "root", null));
        Skeleton skeleton = new Skeleton(data);
        // A snake scenery entity stands in as the unit, since the test only changes its yaw and
        // visibility.
        Entity unit = new EnvEntity(EnvEntityType.SNAKE);
        EventHelper.addEventListener(SpawnParticleEvent.class, listener);
        AnimationVFXListenerUtil.AngelicHeraldAnimationAdapter adapter = new AnimationVFXListenerUtil.AngelicHeraldAnimationAdapter(skeleton, unit);

        // Four events must give two spawns. The first is unflipped and of type
        // HeroAngelicHerald_Skill5, and the second is flipped once the yaw is 180. The event sent
        // after the unit is hidden must add nothing.
        adapter.event(null, new Event(0f, new EventData("VFX_Skill5")));
        adapter.event(null, new Event(0f, new EventData("vfx_attack")));
        unit.setYaw(180f);
        adapter.event(null, new Event(0f, new EventData("vfx_skill5")));
        unit.setVisible(false);
        adapter.event(null, new Event(0f, new EventData("vfx_skill5")));

        assertEquals(2, spawned.size());
        assertEquals(ParticleType.HeroAngelicHerald_Skill5 + " on root", spawned.get(0));
        assertTrue(spawned.get(1).endsWith(" flipped"));
    }
}
