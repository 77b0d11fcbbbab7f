package com.prirevik.rpg.network.messages;

import com.prirevik.network.core.NetworkMessage;
import com.prirevik.network.core.io.BufferWriter;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serializes one expedition run column by column: each field is written for every defender (or
 * reward drop) before the next field starts. A reader can only split the columns using the counts
 * written ahead of them, so fields must keep their order and every count must match the entries
 * that follow it.
 */
public class ExpeditionRunData extends NetworkMessage {
    
    public List<DefenderData> defenders = new ArrayList<>(0);
    
    /** Number of nodes defeated in the expedition run. */
    public Integer nodesDefeated = 0;
    
    /** Rewards of the defeated nodes. */
    public List<NodeReward> nodeRewards;
    
    /** Total number of chests opened by the user. */
    public Integer chestsOpened;
    
    /** The total amount of gold the user has received. */
    public Integer totalGoldEarned;
    
    public Boolean deprecatedHardMode;
    
    public Integer difficulty;

    /**
     * The beginBlock and endBlock calls nest and must stay paired, twelve of each. Adding,
     * removing or moving one shifts every later section for the reader. Every nodeRewards entry,
     * Integer field and Boolean field other than nodesDefeated is unboxed or dereferenced here, so
     * a null one throws NullPointerException partway through the write.
     */
    @Override
    public void writeData(BufferWriter writer) throws IOException {
        writer.write(16);
        writer.beginBlock();
        // The defender count comes first because every later defender column holds exactly this
        // many entries, one per defender, in list order.
        com.prirevik.common.serialization.PackUtil.packInt(writer, defenders.size());
        writer.write(16);
        writer.beginBlock();
        writer.write(16);
        for (DefenderData defender : defenders) {
            // serialize defender's userId
            long frUserID = defender.user.iD;
            com.prirevik.common.serialization.PackUtil.packLong(writer, frUserID);
        }
        writer.write(16);
        for (DefenderData defender : defenders) {
            // serialize defender's userName
            String frUserName = defender.user.name;
            com.prirevik.common.serialization.PackUtil.packString(writer, frUserName);
        }
        writer.write(16);
        for (DefenderData defender : defenders) {
            // serialize defender's lastActive time
            long frLastActive = defender.user.userLastActive;
            com.prirevik.common.serialization.PackUtil.packLong(writer, frLastActive);
        }
        writer.write(16);
        for (DefenderData defender : defenders) {
            // serialize defender's teamLvl
            int frUserLvl = defender.user.teamLevel;
            com.prirevik.common.serialization.PackUtil.packInt(writer, frUserLvl);
        }
        writer.write(16);
        for (DefenderData defender : defenders) {
            // serialize defender's avatar (as an int)
            com.prirevik.common.serialization.PackUtil.packInt(writer, defender.user.oldAvatar.ordinal());
        }
        writer.write(16);
        for (DefenderData defender : defenders) {
            // serialize defender's vip (as an int)
            com.prirevik.common.serialization.PackUtil.packInt(writer, defender.user.vIPLevel);
        }
        writer.write(16);
        for (DefenderData defender : defenders) {
            // serialize defender's guild id
            com.prirevik.common.serialization.PackUtil.packLong(writer, defender.user.guildID);
        }
        writer.write(16);
        for (DefenderData defender : defenders) {
            // serialize defender's position in guild (as an int)
            com.prirevik.common.serialization.PackUtil.packInt(writer, defender.user.guildRole.ordinal());
        }
        writer.write(16);
        for (DefenderData defender : defenders) {
            // serialize defender's user creation time
            long frCreationTime = defender.user.creationTime;
            com.prirevik.common.serialization.PackUtil.packLong(writer, frCreationTime);
        }
        writer.write(16);
        // This inner block holds only the two avatar columns. It closes before the previous-name
        // column, which stays in the outer user block.
        writer.beginBlock();
        writer.write(16);
        for (DefenderData defender : defenders) {
            // serialize defender's avatar unit (as an int)
            com.prirevik.common.serialization.PackUtil.packInt(writer, defender.user.avatar.unit.ordinal());
        }
        writer.write(16);
        for (DefenderData defender : defenders) {
            // serialize defender's avatar skin (as an int)
            com.prirevik.common.serialization.PackUtil.packInt(writer, defender.user.avatar.skin.ordinal());
        }
        writer.endBlock();
        writer.write(16);
        for (DefenderData defender : defenders) {
            // serialize defender's previous name
            String frPrevName = defender.user.previousName;
            com.prirevik.common.serialization.PackUtil.packString(writer, frPrevName);
        }
        writer.endBlock();
        writer.write(32);
        writer.write(16);
        // The lineup sizes are written first. They tell the reader how to split the flat hero
        // columns that follow between defenders. For example, with lineups of 3 and 2 this writes
        // 3, 2, and then every hero column holds 5 entries.
        writer.beginBlock();
        for (DefenderData defender : defenders) {
            // serialize defender's lineup size
            com.prirevik.common.serialization.PackUtil.packInt(writer, defender.lineup.size());
        }

        writer.write(16);
        for (DefenderData defender : defenders) {
            // Heroes from all defenders are flattened into one sequence, defender by defender.
            // Every later hero column must walk the lineups in this same nesting order.
            for (HeroData hero : defender.lineup) {
                // serialize defender's hero type (as an int)
                com.prirevik.common.serialization.PackUtil.packInt(writer, hero.type.ordinal());
            }
              
        }
        
        writer.write(16);
        for (DefenderData defender : defenders) {
           // serialize defender's hero rarity 
            for (HeroData hero : defender.lineup) {
                int heroRarity = hero.rarity.ordinal();
                com.prirevik.common.serialization.PackUtil.packInt(writer, heroRarity);
            }
        }
        
        writer.write(16);
        for (DefenderData defender : defenders) {
           // serialize defender's hero level 
            for (HeroData hero : defender.lineup) {
                int heroLevel = hero.level;
                com.prirevik.common.serialization.PackUtil.packInt(writer, heroLevel);
            }
             
        }
        
        writer.write(16);
        for (DefenderData defender : defenders) {
           // serialize defender's hero xp
            for (HeroData hero : defender.lineup) {
                int heroXP = hero.eXP;
                com.prirevik.common.serialization.PackUtil.packInt(writer, heroXP);
            }
        }
        
        writer.write(16);
        for (DefenderData defender : defenders) {
           // serialize defender's hero stars 
            for (HeroData hero : defender.lineup) {
                int heroStars = hero.stars;
                com.prirevik.common.serialization.PackUtil.packInt(writer, heroStars);
            }
            
        }

        writer.write(16);
        for (DefenderData defender : defenders) {
           // serialize defender's hero skill count
            for (HeroData hero : defender.lineup) {
                // These skill counts split the flat key and level sequences below between heroes.
                // A hero with no skills writes 0 and adds nothing to either sequence.
                com.prirevik.common.serialization.PackUtil.packInt(writer, hero.skills.size());
            }
             
        }
        
        // the skills map is written as all its keys, then all its values
        Map<Map<SkillType,Integer>, List<SkillType>> keys_map = new HashMap<>(); // stores the skill types in the order they were serialized; used for writing the skill levels
        for (DefenderData defender : defenders) {
            for (HeroData hero : defender.lineup) {
                // serialize the skills' SkillTypes
                keys_map.put(hero.skills, new ArrayList<>());
                for (SkillType sk : hero.skills.keySet()){
                    com.prirevik.common.serialization.PackUtil.packInt(writer, sk.ordinal());
                    keys_map.get(hero.skills).add(sk);
                }
            }
        }
        // Levels are written by replaying the recorded key order, so each level lines up with the
        // skill type written at the same position above.
        for (DefenderData defender : defenders) {
            for (HeroData hero : defender.lineup) {
                // serialize the skills' levels
                for (SkillType sk : keys_map.get(hero.skills)){
                    com.prirevik.common.serialization.PackUtil.packInt(writer, hero.skills.get(sk));
                }
            }
        }
        
        // items are written like the skills (a Map object keeps the keys' traversal order)
        writer.write(16);
        for (DefenderData defender : defenders) {
            for (HeroData hero : defender.lineup) {
                // The item counts decide how many slot, type, star, point and enchant entries each
                // hero contributes to the columns below.
                com.prirevik.common.serialization.PackUtil.packInt(writer, hero.items.size());
            }
        }
        Map<Map<HeroEquipSlot, ?>, List<HeroEquipSlot>> equip_keys_map = new HashMap<>(); // stores the equip slots in the order they were serialized; used for writing the item values
        for (DefenderData defender : defenders) {
            for (HeroData hero : defender.lineup) {
                equip_keys_map.put(hero.items, new ArrayList<>());
                for (HeroEquipSlot it : hero.items.keySet()){
                    com.prirevik.common.serialization.PackUtil.packInt(writer, it.ordinal());
                    equip_keys_map.get(hero.items).add(it);
                }
               
            }
        }
        writer.beginBlock();
        // walks the defenders without writing anything
        for (Object ignored : defenders) {
        }

        writer.write(16);
        for (DefenderData defender : defenders) {
           // serialize defender's hero item types
            for (HeroData hero : defender.lineup) {
                // The recorded slot order is replayed so that all four item columns line up entry
                // for entry with the slot ordinals written above.
                for (HeroEquipSlot it : equip_keys_map.get(hero.items)){
                    com.prirevik.common.serialization.PackUtil.packInt(writer, hero.items.get(it).type.ordinal());
                }
            }
        }
        writer.write(16);
        for (DefenderData defender : defenders) {
           // serialize defender's hero item star levels
            for (HeroData hero : defender.lineup) {
                for (HeroEquipSlot it : equip_keys_map.get(hero.items)){
                    com.prirevik.common.serialization.PackUtil.packInt(writer, hero.items.get(it).stars);
                }
            }
        }
        writer.write(16);
        for (DefenderData defender : defenders) {
           // serialize defender's hero item totalPoints
            for (HeroData hero : defender.lineup) {
                for (HeroEquipSlot it : equip_keys_map.get(hero.items)){
                    com.prirevik.common.serialization.PackUtil.packInt(writer, hero.items.get(it).totalPoints);
                }
            }
        }
        
        writer.write(16);
        for (DefenderData defender : defenders) {
           // serialize defender's hero item enchant points
            for (HeroData hero : defender.lineup) {
                for (HeroEquipSlot it : equip_keys_map.get(hero.items)){
                    com.prirevik.common.serialization.PackUtil.packInt(writer, hero.items.get(it).enchantMaterialPoints);
                }
            }
        }
        writer.endBlock();
        
        writer.write(16);
        for (DefenderData defender : defenders) {
           // serialize defender's hero heroNum
            for (HeroData hero : defender.lineup) {
                com.prirevik.common.serialization.PackUtil.packInt(writer, hero.heroNum);
                
                
            }
        }
        
        writer.write(16);
        for (DefenderData defender : defenders) {
           //serialize defender's persistentData maps' sizes 
            for (HeroData hero : defender.lineup) {
                // The game-mode counts split the mode ordinals and the battle-data columns below
                // between heroes.
                com.prirevik.common.serialization.PackUtil.packInt(writer, hero.modePersistentData.size());             
            }
        }
        
        Map<Map<GameMode,HeroBattleData>, List<GameMode>> modePData_keys_map = new HashMap<>(); // stores the game modes in the order they were serialized; used for writing the battle data
        for (DefenderData defender : defenders) {
            for (HeroData hero : defender.lineup) {
                modePData_keys_map.put(hero.modePersistentData, new ArrayList<>());
                for (GameMode mo : hero.modePersistentData.keySet()){
                    com.prirevik.common.serialization.PackUtil.packInt(writer, mo.ordinal());
                    modePData_keys_map.get(hero.modePersistentData).add(mo);
                }
            }
        }
        writer.beginBlock();
        // walks the defenders without writing anything
        for (Object ignored : defenders) {
        }
        writer.write(32);
        writer.write(16);
        for (DefenderData defender : defenders) {
            for (HeroData hero : defender.lineup) {
                // Each battle-data column walks heroes, and then modes in their recorded order.
                // Health, energy and the extra columns therefore line up with the mode ordinals.
                for (GameMode mo : modePData_keys_map.get(hero.modePersistentData)){
                    HeroBattleData hbd = hero.modePersistentData.get(mo);
                    com.prirevik.common.serialization.PackUtil.packInt(writer, hbd.health);
                }
                
            }
        }
        writer.write(16);
        for (DefenderData defender : defenders) {
            for (HeroData hero : defender.lineup) {
                for (GameMode mo : modePData_keys_map.get(hero.modePersistentData)){
                    HeroBattleData hbd = hero.modePersistentData.get(mo);
                    com.prirevik.common.serialization.PackUtil.packInt(writer, hbd.energy);
                }
                
            }
        }
        
        writer.write(16);
        for (DefenderData defender : defenders) {
            for (HeroData hero : defender.lineup) {
                for (GameMode mo : modePData_keys_map.get(hero.modePersistentData)){
                    HeroBattleData hbd = hero.modePersistentData.get(mo);
                    // The extra-map sizes are counted per hero and per mode. They split the flat
                    // extra-type and extra-value sequences that follow.
                    com.prirevik.common.serialization.PackUtil.packInt(writer, hbd.extra.size());
                }
                
            }
        }
        
        // Extra maps are keyed by content equality, the same way as the skill maps. Equal extra
        // maps share one recorded key list.
        Map<Map<HeroBattleDataExtraType,String>, List<HeroBattleDataExtraType>> extra_keys_map = new HashMap<>(); // stores the extra types in the order they were serialized; used for writing the extra values
        for (DefenderData defender : defenders) {
            for (HeroData hero : defender.lineup) {
                for (GameMode mo : modePData_keys_map.get(hero.modePersistentData)){
                    HeroBattleData hbd = hero.modePersistentData.get(mo);
                    extra_keys_map.put(hbd.extra, new ArrayList<>());
                    for (HeroBattleDataExtraType extype : hbd.extra.keySet()){
                        com.prirevik.common.serialization.PackUtil.packInt(writer, extype.ordinal());
                        extra_keys_map.get(hbd.extra).add(extype);
                    }
                }
            }
        }
        
        for (DefenderData defender : defenders) {
            for (HeroData hero : defender.lineup) {
                for (GameMode mo : modePData_keys_map.get(hero.modePersistentData)){
                    HeroBattleData hbd = hero.modePersistentData.get(mo);
                    for (HeroBattleDataExtraType extype : extra_keys_map.get(hbd.extra)){
                        // Values follow their types in the same recorded order, so type and value
                        // at the same position belong together.
                        com.prirevik.common.serialization.PackUtil.packString(writer, hbd.extra.get(extype));
                    }
                }
            }
        }
        writer.endBlock();
        
        writer.write(16);
        for (DefenderData defender : defenders) {
           // serialize misc hero characteristics
            for (HeroData hero : defender.lineup) {
                com.prirevik.common.serialization.PackUtil.packBoolean(writer, hero.isMercenary);
                
                
            }
        }
        
        writer.write(16);
        for (DefenderData defender : defenders) {
           // serialize misc hero characteristics
           for (HeroData hero : defender.lineup) {
                com.prirevik.common.serialization.PackUtil.packBoolean(writer, hero.isLegendary);
               
               
            }
       }
        
        writer.write(16);
        for (DefenderData defender : defenders) {
           // serialize defender's hero skins
            for (HeroData hero : defender.lineup) {
                com.prirevik.common.serialization.PackUtil.packInt(writer, hero.skin.ordinal());
                
                
            }              
        }
        
        
        writer.write(16);
         for (DefenderData defender : defenders) {
            for (HeroData hero : defender.lineup) {
                // The rune counts per hero split every rune column below. An empty rune map writes
                // 0 and adds nothing to those columns.
                com.prirevik.common.serialization.PackUtil.packInt(writer, hero.runes.size());
               
            }              
        }
        
        Map<Map<RuneEquipSlot,RuneData>, List<RuneEquipSlot>> rune_keys_map = new HashMap<>(); // stores the rune slots in the order they were serialized; used for writing the rune data
        for (DefenderData defender : defenders) {
            for (HeroData hero : defender.lineup) {
                rune_keys_map.put(hero.runes, new ArrayList<>());
                for (RuneEquipSlot r_slot : hero.runes.keySet()){
                    com.prirevik.common.serialization.PackUtil.packInt(writer, r_slot.ordinal());
                    rune_keys_map.get(hero.runes).add(r_slot);
                }
               
            }
        }
        writer.beginBlock();
        // walks the defenders without writing anything
        for (Object ignored : defenders) {
        }
        writer.write(16);
         for (DefenderData defender : defenders) {
           // serialize defender's hero rune id
            for (HeroData hero : defender.lineup) {
                for (RuneEquipSlot r_slot : rune_keys_map.get(hero.runes)){
                    // The rune slot, the map key above, is written once as the key and again here
                    // as the rune's own slot field. The two are separate columns, and the reader
                    // receives both.
                    com.prirevik.common.serialization.PackUtil.packLong(writer, hero.runes.get(r_slot).iD);
                }
            }
        }
         
        writer.write(16);
        for (DefenderData defender : defenders) {
           // serialize defender's hero rune type
            for (HeroData hero : defender.lineup) {
                for (RuneEquipSlot r_slot : rune_keys_map.get(hero.runes)){
                    com.prirevik.common.serialization.PackUtil.packInt(writer, hero.runes.get(r_slot).type.ordinal());
                }
                
            }
            
        }
        
        writer.write(16);
        for (DefenderData defender : defenders) {
           // serialize defender's hero rune slot
            for (HeroData hero : defender.lineup) {
                for (RuneEquipSlot r_slot : rune_keys_map.get(hero.runes)){
                    com.prirevik.common.serialization.PackUtil.packInt(writer, hero.runes.get(r_slot).slot.ordinal());
                }
            }
        }  
        
        writer.write(16);
        for (DefenderData defender : defenders) {
           // serialize defender's hero rune rarity
            for (HeroData hero : defender.lineup) {
                for (RuneEquipSlot r_slot : rune_keys_map.get(hero.runes)){
                    com.prirevik.common.serialization.PackUtil.packInt(writer, hero.runes.get(r_slot).rarity.ordinal());
                }
            }
            
        }
        
        writer.write(16);
        for (DefenderData defender : defenders) {
           // serialize defender's hero rune heroRestriction value
            for (HeroData hero : defender.lineup) {
               for (RuneEquipSlot r_slot : rune_keys_map.get(hero.runes)){
                    com.prirevik.common.serialization.PackUtil.packInt(writer, hero.runes.get(r_slot).heroRestriction.ordinal());
                }
            }
            
        }
        
        writer.write(16);
        for (DefenderData defender : defenders) {
           // serialize defender's hero rune level 
            for (HeroData hero : defender.lineup) {
                for (RuneEquipSlot r_slot : rune_keys_map.get(hero.runes)){
                    com.prirevik.common.serialization.PackUtil.packInt(writer, hero.runes.get(r_slot).level);
                }
            }
            
        }
        
        writer.write(16);
        for (DefenderData defender : defenders) {
           // serialize defender's hero rune stars 
            for (HeroData hero : defender.lineup) {
                for (RuneEquipSlot r_slot : rune_keys_map.get(hero.runes)){
                    com.prirevik.common.serialization.PackUtil.packInt(writer, hero.runes.get(r_slot).stars);
                }
            }
            
        }
        writer.write(16);
         for (DefenderData defender : defenders) {
           // serialize defender's hero rune bonus maps' sizes
            for (HeroData hero : defender.lineup) {
                for (RuneEquipSlot r_slot : rune_keys_map.get(hero.runes)){
                        // The bonus counts are per rune. They split the flat bonus key sequence
                        // and the three bonus columns that follow.
                        com.prirevik.common.serialization.PackUtil.packInt(writer, hero.runes.get(r_slot).bonuses.size());
                }
                
            }
            
        }
         
        // Bonus maps are keyed by content equality. Runes with equal bonus maps share one recorded
        // key list, which stays valid because their keys are the same.
        Map<Map<String, ?>, List<String>> rune_bonus_keys_map = new HashMap<>(); // stores the bonus keys in the order they were serialized; used for writing the bonus values
        for (DefenderData defender : defenders) {
           // serialize defender's hero rune bonus keys
            for (HeroData hero : defender.lineup) {
                for (RuneEquipSlot r_slot : rune_keys_map.get(hero.runes)){
                     RuneData rd =  hero.runes.get(r_slot);
                    rune_bonus_keys_map.put(rd.bonuses, new ArrayList<>());
                    for (String bonusStat : rd.bonuses.keySet()){
                        com.prirevik.common.serialization.PackUtil.packString(writer, bonusStat);
                        rune_bonus_keys_map.get(rd.bonuses).add(bonusStat);
                    }
 
                 }
                
            }
            
        }
        writer.beginBlock();
        // walks the defenders without writing anything
        for (Object ignored : defenders) {
        }

        
        writer.write(16);
        for (DefenderData defender : defenders) {
           // serialize defender's hero rune bonus statType
            for (HeroData hero : defender.lineup) {
                for (RuneEquipSlot r_slot : rune_keys_map.get(hero.runes)){
                    RuneData rd =  hero.runes.get(r_slot);
                    // The statType, bonusType and subLevel columns all replay the recorded bonus
                    // key order, so entry n in each refers to the same bonus.
                    for (String bonusStat : rune_bonus_keys_map.get(rd.bonuses)){
                           com.prirevik.common.serialization.PackUtil.packString(writer, rd.bonuses.get(bonusStat).statType);
                    }
                }
            }
            
        }
        
        writer.write(16);
        for (DefenderData defender : defenders) {
           // serialize defender's hero rune bonus bonusType
            for (HeroData hero : defender.lineup) {
                for (RuneEquipSlot r_slot : rune_keys_map.get(hero.runes)){
                    RuneData rd =  hero.runes.get(r_slot);
                    for (String bonusStat : rune_bonus_keys_map.get(rd.bonuses)){
                    com.prirevik.common.serialization.PackUtil.packInt(writer, rd.bonuses.get(bonusStat).bonusType.ordinal());
                    }
                }
            }
            
        }
        
        writer.write(16);
        for (DefenderData defender : defenders) {
           // serialize defender's hero rune bonus maps' sublevels
            for (HeroData hero : defender.lineup) {
                for (RuneEquipSlot r_slot : rune_keys_map.get(hero.runes)){
                    RuneData rd =  hero.runes.get(r_slot);
                    for (String bonusStat : rune_bonus_keys_map.get(rd.bonuses)){
                    com.prirevik.common.serialization.PackUtil.packInt(writer, rd.bonuses.get(bonusStat).subLevel);
                    }
                }
            }
            
        }
        // This closes the bonus-column block. Fusion points are written after it, still inside the
        // rune block.
        writer.endBlock();
        
        writer.write(16);
        for (DefenderData defender : defenders) {
           // serialize defender's hero rune fusionPoints
            for (HeroData hero : defender.lineup) {
                for (RuneEquipSlot r_slot : rune_keys_map.get(hero.runes)){
                     com.prirevik.common.serialization.PackUtil.packInt(writer, hero.runes.get(r_slot).fusionPoints);
                }

            }           
        }
        // These three ends close, in order, the rune block, the lineup block and the outer
        // defender block opened at the start.
        writer.endBlock();
        writer.endBlock();
        writer.endBlock();
        writer.write(32);
        writer.write(32);

        
         writer.write(16);
        // nodesDefeated is the only Integer field with a default, so it alone can be written
        // without being set first.
        com.prirevik.common.serialization.PackUtil.packInt(writer, nodesDefeated);
        writer.write(16);
        writer.beginBlock();
        // The reward count comes first, then the drop count per node. These counts split the flat
        // drop columns, in the same way as the lineup sizes above.
        com.prirevik.common.serialization.PackUtil.packInt(writer, nodeRewards.size());
        writer.write(16);
        writer.beginBlock();
        for (NodeReward nodeReward : nodeRewards) {
            com.prirevik.common.serialization.PackUtil.packInt(writer, nodeReward.rewardDrops.size());
        }
        writer.write(16);
        for (NodeReward nodeReward : nodeRewards) {
            for (RewardDrop rd : nodeReward.rewardDrops) {
                com.prirevik.common.serialization.PackUtil.packInt(writer, rd.itemType.ordinal());
            }
        }
        writer.write(16);
        for (NodeReward nodeReward : nodeRewards) {
            for (RewardDrop rd : nodeReward.rewardDrops) {
                com.prirevik.common.serialization.PackUtil.packInt(writer, rd.resourceType.ordinal());
            }
        }
        writer.write(16);
        for (NodeReward nodeReward : nodeRewards) {
            for (RewardDrop rd : nodeReward.rewardDrops) {
                com.prirevik.common.serialization.PackUtil.packInt(writer, rd.quantity);
            }
        }
        writer.write(16);
        for (NodeReward nodeReward : nodeRewards) {
            for (RewardDrop rd : nodeReward.rewardDrops) {
                com.prirevik.common.serialization.PackUtil.packBoolean(writer, rd.wasHeroDrop);
            }
        }
        writer.write(16);
        writer.beginBlock();
        for (NodeReward nodeReward : nodeRewards) {
            for (RewardDrop rd : nodeReward.rewardDrops) {
                // Each drop carries a list of runes, possibly empty. These sizes split the flat
                // rune columns below between drops.
                com.prirevik.common.serialization.PackUtil.packInt(writer, rd.rune.size());
            }
        }
        writer.write(16);
        for (NodeReward nodeReward : nodeRewards) {
            for (RewardDrop rd : nodeReward.rewardDrops) {
                for (RuneData rune : rd.rune) {
                    com.prirevik.common.serialization.PackUtil.packLong(writer, rune.iD);
                }
            }
        }
        writer.write(16);
        for (NodeReward nodeReward : nodeRewards) {
            for (RewardDrop rd : nodeReward.rewardDrops) {
                for (RuneData rune : rd.rune) {
                    com.prirevik.common.serialization.PackUtil.packInt(writer, rune.type.ordinal());
                }
            }
        }
        writer.write(16);
        for (NodeReward nodeReward : nodeRewards) {
            for (RewardDrop rd : nodeReward.rewardDrops) {
                for (RuneData rune : rd.rune) {
                    com.prirevik.common.serialization.PackUtil.packInt(writer, rune.slot.ordinal());
                }
            }
        }        
        writer.write(16);
        for (NodeReward nodeReward : nodeRewards) {
            for (RewardDrop rd : nodeReward.rewardDrops) {
                for (RuneData rune : rd.rune) {
                    com.prirevik.common.serialization.PackUtil.packInt(writer, rune.rarity.ordinal());
                }
            }
        }
        writer.write(16);
        for (NodeReward nodeReward : nodeRewards) {
            for (RewardDrop rd : nodeReward.rewardDrops) {
                for (RuneData rune : rd.rune) {
                    com.prirevik.common.serialization.PackUtil.packInt(writer, rune.heroRestriction.ordinal());
                }
            }
        }
        writer.write(16);
        for (NodeReward nodeReward : nodeRewards) {
            for (RewardDrop rd : nodeReward.rewardDrops) {
                for (RuneData rune : rd.rune) {
                    com.prirevik.common.serialization.PackUtil.packInt(writer, rune.level);
                }
            }
        }
        writer.write(16);
        for (NodeReward nodeReward : nodeRewards) {
            for (RewardDrop rd : nodeReward.rewardDrops) {
                for (RuneData rune : rd.rune) {
                    com.prirevik.common.serialization.PackUtil.packInt(writer, rune.stars);
                }
            }
        }
        writer.write(16);
        for (NodeReward nodeReward : nodeRewards) {
            for (RewardDrop rd : nodeReward.rewardDrops) {
                for (RuneData rune : rd.rune) {
                    com.prirevik.common.serialization.PackUtil.packInt(writer, rune.bonuses.size());
                }
            }
        }
        // This is the same content-keyed recording as for defender runes, but kept separate so
        // reward rune keys never mix with lineup rune keys.
        Map<Map<String, ?>, List<String>> rune_bonus_keys_map2 = new HashMap<>(); // stores the bonus keys in the order they were serialized; used for writing the bonus values
        for (NodeReward nodeReward : nodeRewards) {
            for (RewardDrop rd : nodeReward.rewardDrops) {
                for (RuneData rune : rd.rune) {
                    rune_bonus_keys_map2.put(rune.bonuses, new ArrayList<>());
                    for (String rune_bonus_type : rune.bonuses.keySet()){
                        com.prirevik.common.serialization.PackUtil.packString(writer, rune_bonus_type);
                        rune_bonus_keys_map2.get(rune.bonuses).add(rune_bonus_type);
                    }
                }
            }
        }
        writer.beginBlock();
        // walks the reward drops without writing anything
        for (NodeReward nodeReward : nodeRewards) {
            for (Object ignored : nodeReward.rewardDrops) {
            }
        }
        writer.write(16);
        for (NodeReward nodeReward : nodeRewards) {
            for (RewardDrop rd : nodeReward.rewardDrops) {
                for (RuneData rune : rd.rune) {
                    // The bonus columns replay the recorded key order per rune, keeping statType,
                    // bonusType and subLevel aligned with the keys written above.
                    for (String rune_bonus_type : rune_bonus_keys_map2.get(rune.bonuses)){
                       com.prirevik.common.serialization.PackUtil.packString(writer, rune.bonuses.get(rune_bonus_type).statType);
                    }
                }
            }
        }
        writer.write(16);
        for (NodeReward nodeReward : nodeRewards) {
            for (RewardDrop rd : nodeReward.rewardDrops) {
                for (RuneData rune : rd.rune) {
                    for (String rune_bonus_type : rune_bonus_keys_map2.get(rune.bonuses)){
                        com.prirevik.common.serialization.PackUtil.packInt(writer, rune.bonuses.get(rune_bonus_type).bonusType.ordinal());
                    }
                }
            }
        }
        writer.write(16);
        for (NodeReward nodeReward : nodeRewards) {
            for (RewardDrop rd : nodeReward.rewardDrops) {
                for (RuneData rune : rd.rune) {
                    for (String rune_bonus_type : rune_bonus_keys_map2.get(rune.bonuses)){
                        com.prirevik.common.serialization.PackUtil.packInt(writer, rune.bonuses.get(rune_bonus_type).subLevel);
                    }
                }
            }
        }
        // This closes the reward-rune bonus block. Fusion points follow inside the rune block.
        writer.endBlock();
        writer.write(16);
        for (NodeReward nodeReward : nodeRewards) {
            for (RewardDrop rd : nodeReward.rewardDrops) {
                for (RuneData rune : rd.rune) {
                    com.prirevik.common.serialization.PackUtil.packInt(writer, rune.fusionPoints);
                }
            }
        }
        // This closes the reward-rune block. The tier column after it still belongs to the
        // per-drop section.
        writer.endBlock();
        writer.write(16);
        for (NodeReward nodeReward : nodeRewards) {
            for (RewardDrop rd : nodeReward.rewardDrops) {
                com.prirevik.common.serialization.PackUtil.packInt(writer, rd.tier);
            }
        }
        // These two ends close the drop block and then the node reward block.
        writer.endBlock();
        writer.endBlock();
        writer.write(16);
        // chestsOpened, totalGoldEarned, deprecatedHardMode and difficulty have no defaults. They
        // must be set before writing, or unboxing throws NullPointerException.
        com.prirevik.common.serialization.PackUtil.packInt(writer, chestsOpened);
        writer.write(16);
         com.prirevik.common.serialization.PackUtil.packInt(writer, totalGoldEarned);
        writer.write(16);
        com.prirevik.common.serialization.PackUtil.packBoolean(writer, deprecatedHardMode);
        
        writer.write(16);
        com.prirevik.common.serialization.PackUtil.packInt(writer, difficulty);
      
    }
}
