package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntMessage;
import com.prirevik.grunt.translate.stream.GruntInputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BossPitAttack extends GruntMessage {
   public List<RewardDrop> lootEarned;

   protected boolean innerReadFieldLootEarned(GruntInputStream stream) throws IOException {
      if(stream.available() != 0) {
         switch(shouldReadNext(16, stream)) {
         case READ: {
            stream.beginGroup();
            int size = PackUtil.unpackSize(stream);
            this.lootEarned = new ArrayList<>(size);

            for(int i = 0; i < size; ++i) {
               RewardDrop drop = new RewardDrop();
               this.lootEarned.add(drop);
            }

            if(stream.available() != 0) {
               switch(shouldReadNext(16, stream)) {
               case READ:
                  for(RewardDrop drop : this.lootEarned) {
                     int ordinal = PackUtil.unpackInt(stream);
                     ItemType itemType;
                     if(ordinal >= 0 && ordinal < ItemType.valuesCached().length) {
                        itemType = ItemType.valuesCached()[ordinal];
                     } else {
                        itemType = ItemType.DEFAULT;
                     }

                     drop.itemType = itemType;
                  }
                  break;
               case STOP:
                  return false;
               default:
                  break;
               }
            }

            if(stream.available() != 0) {
               switch(shouldReadNext(16, stream)) {
               case READ:
                  for(RewardDrop drop : this.lootEarned) {
                     int ordinal = PackUtil.unpackInt(stream);
                     ResourceType resourceType;
                     if(ordinal >= 0 && ordinal < ResourceType.valuesCached().length) {
                        resourceType = ResourceType.valuesCached()[ordinal];
                     } else {
                        resourceType = ResourceType.DEFAULT;
                     }

                     drop.resourceType = resourceType;
                  }
                  break;
               case STOP:
                  return false;
               default:
                  break;
               }
            }

            if(stream.available() != 0) {
               switch(shouldReadNext(16, stream)) {
               case READ:
                  for(RewardDrop drop : this.lootEarned) {
                     drop.quantity = PackUtil.unpackInt(stream);
                  }
                  break;
               case STOP:
                  return false;
               default:
                  break;
               }
            }

            if(stream.available() != 0) {
               switch(shouldReadNext(16, stream)) {
               case READ:
                  for(RewardDrop drop : this.lootEarned) {
                     drop.wasHeroDrop = PackUtil.unpackBoolean(stream);
                  }
                  break;
               case STOP:
                  return false;
               default:
                  break;
               }
            }

            if(stream.available() != 0) {
               switch(shouldReadNext(16, stream)) {
               case READ:
                  stream.beginGroup();
                  for(RewardDrop drop : this.lootEarned) {
                     int runeCount = PackUtil.unpackSize(stream);
                     drop.rune = new ArrayList<>(runeCount);

                     for(int i = 0; i < runeCount; ++i) {
                        RuneData data = new RuneData();
                        drop.rune.add(data);
                     }
                  }

                  if(stream.available() != 0) {
                     switch(shouldReadNext(16, stream)) {
                     case READ:
                        for(RewardDrop drop : this.lootEarned) {
                           for(RuneData data : drop.rune) {
                              data.iD = PackUtil.unpackLong(stream);
                           }
                        }
                        break;
                     case STOP:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(stream.available() != 0) {
                     switch(shouldReadNext(16, stream)) {
                     case READ:
                        for(RewardDrop drop : this.lootEarned) {
                           for(RuneData data : drop.rune) {
                              int ordinal = PackUtil.unpackInt(stream);
                              RuneSetType setType;
                              if(ordinal >= 0 && ordinal < RuneSetType.valuesCached().length) {
                                 setType = RuneSetType.valuesCached()[ordinal];
                              } else {
                                 setType = RuneSetType.DEFAULT;
                              }

                              data.type = setType;
                           }
                        }
                        break;
                     case STOP:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(stream.available() != 0) {
                     switch(shouldReadNext(16, stream)) {
                     case READ:
                        for(RewardDrop drop : this.lootEarned) {
                           for(RuneData data : drop.rune) {
                              int ordinal = PackUtil.unpackInt(stream);
                              RuneEquipSlot slot;
                              if(ordinal >= 0 && ordinal < RuneEquipSlot.valuesCached().length) {
                                 slot = RuneEquipSlot.valuesCached()[ordinal];
                              } else {
                                 slot = RuneEquipSlot.DEFAULT;
                              }

                              data.slot = slot;
                           }
                        }
                        break;
                     case STOP:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(stream.available() != 0) {
                     switch(shouldReadNext(16, stream)) {
                     case READ:
                        for(RewardDrop drop : this.lootEarned) {
                           for(RuneData data : drop.rune) {
                              int ordinal = PackUtil.unpackInt(stream);
                              Rarity rarity;
                              if(ordinal >= 0 && ordinal < Rarity.valuesCached().length) {
                                 rarity = Rarity.valuesCached()[ordinal];
                              } else {
                                 rarity = Rarity.DEFAULT;
                              }

                              data.rarity = rarity;
                           }
                        }
                        break;
                     case STOP:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(stream.available() != 0) {
                     switch(shouldReadNext(16, stream)) {
                     case READ:
                        for(RewardDrop drop : this.lootEarned) {
                           for(RuneData data : drop.rune) {
                              int ordinal = PackUtil.unpackInt(stream);
                              UnitType unitType;
                              if(ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                                 unitType = UnitType.valuesCached()[ordinal];
                              } else {
                                 unitType = UnitType.DEFAULT;
                              }

                              data.heroRestriction = unitType;
                           }
                        }
                        break;
                     case STOP:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(stream.available() != 0) {
                     switch(shouldReadNext(16, stream)) {
                     case READ:
                        for(RewardDrop drop : this.lootEarned) {
                           for(RuneData data : drop.rune) {
                              data.level = PackUtil.unpackInt(stream);
                           }
                        }
                        break;
                     case STOP:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(stream.available() != 0) {
                     switch(shouldReadNext(16, stream)) {
                     case READ:
                        for(RewardDrop drop : this.lootEarned) {
                           for(RuneData data : drop.rune) {
                              data.stars = PackUtil.unpackInt(stream);
                           }
                        }
                        break;
                     case STOP:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(stream.available() != 0) {
                     switch(shouldReadNext(16, stream)) {
                     case READ: {
                        // The bonus map is read as parallel lists: sizes, keys, then value fields.
                        List<Integer> bonusCounts = new ArrayList<>();
                        for(RewardDrop drop : this.lootEarned) {
                           for(RuneData data : drop.rune) {
                              data.bonuses = new HashMap<>(0);
                              bonusCounts.add(Integer.valueOf(PackUtil.unpackSize(stream)));
                           }
                        }

                        List<List<String>> bonusKeys = new ArrayList<>();
                        int runeIndex = 0;
                        for(RewardDrop drop : this.lootEarned) {
                           for(RuneData data : drop.rune) {
                              bonusKeys.add(new ArrayList<>());
                              int count = bonusCounts.get(runeIndex);

                              for(int i = 0; i < count; ++i) {
                                 String key = PackUtil.unpackString(stream);
                                 bonusKeys.get(runeIndex).add(key);
                              }

                              ++runeIndex;
                           }
                        }

                        List<List<RuneBonusData>> bonusValues = new ArrayList<>();
                        stream.beginGroup();
                        runeIndex = 0;
                        for(RewardDrop drop : this.lootEarned) {
                           for(RuneData data : drop.rune) {
                              bonusValues.add(new ArrayList<>());
                              int count = bonusCounts.get(runeIndex);

                              for(int i = 0; i < count; ++i) {
                                 RuneBonusData bonus = new RuneBonusData();
                                 bonusValues.get(runeIndex).add(bonus);
                              }

                              ++runeIndex;
                           }
                        }

                        if(stream.available() != 0) {
                           switch(shouldReadNext(16, stream)) {
                           case READ:
                              runeIndex = 0;
                              for(RewardDrop drop : this.lootEarned) {
                                 for(RuneData data : drop.rune) {
                                    for(RuneBonusData bonus : bonusValues.get(runeIndex)) {
                                       bonus.statType = PackUtil.unpackString(stream);
                                    }

                                    ++runeIndex;
                                 }
                              }
                              break;
                           case STOP:
                              return false;
                           default:
                              break;
                           }
                        }

                        if(stream.available() != 0) {
                           switch(shouldReadNext(16, stream)) {
                           case READ:
                              runeIndex = 0;
                              for(RewardDrop drop : this.lootEarned) {
                                 for(RuneData data : drop.rune) {
                                    for(RuneBonusData bonus : bonusValues.get(runeIndex)) {
                                       int ordinal = PackUtil.unpackInt(stream);
                                       RuneBonusType bonusType;
                                       if(ordinal >= 0 && ordinal < RuneBonusType.valuesCached().length) {
                                          bonusType = RuneBonusType.valuesCached()[ordinal];
                                       } else {
                                          bonusType = RuneBonusType.DEFAULT;
                                       }

                                       bonus.bonusType = bonusType;
                                    }

                                    ++runeIndex;
                                 }
                              }
                              break;
                           case STOP:
                              return false;
                           default:
                              break;
                           }
                        }

                        if(stream.available() != 0) {
                           switch(shouldReadNext(16, stream)) {
                           case READ:
                              runeIndex = 0;
                              for(RewardDrop drop : this.lootEarned) {
                                 for(RuneData data : drop.rune) {
                                    for(RuneBonusData bonus : bonusValues.get(runeIndex)) {
                                       bonus.subLevel = PackUtil.unpackInt(stream);
                                    }

                                    ++runeIndex;
                                 }
                              }
                              break;
                           case STOP:
                              return false;
                           default:
                              break;
                           }
                        }

                        stream.endGroup();
                        runeIndex = 0;
                        for(RewardDrop drop : this.lootEarned) {
                           for(RuneData data : drop.rune) {
                              List<String> keys = bonusKeys.get(runeIndex);
                              List<RuneBonusData> values = bonusValues.get(runeIndex);
                              int count = bonusCounts.get(runeIndex);

                              for(int i = 0; i < count; ++i) {
                                 ((Map) data.bonuses).put(keys.get(i), values.get(i));
                              }

                              ++runeIndex;
                           }
                        }
                        break;
                     }
                     case STOP:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(stream.available() != 0) {
                     switch(shouldReadNext(16, stream)) {
                     case READ:
                        for(RewardDrop drop : this.lootEarned) {
                           for(RuneData data : drop.rune) {
                              data.fusionPoints = PackUtil.unpackInt(stream);
                           }
                        }
                        break;
                     case STOP:
                        return false;
                     default:
                        break;
                     }
                  }

                  stream.endGroup();
                  break;
               case STOP:
                  return false;
               default:
                  break;
               }
            }

            if(stream.available() != 0) {
               switch(shouldReadNext(16, stream)) {
               case READ:
                  for(RewardDrop drop : this.lootEarned) {
                     drop.tier = PackUtil.unpackInt(stream);
                  }
                  break;
               case STOP:
                  return false;
               default:
                  break;
               }
            }

            stream.endGroup();
            break;
         }
         case STOP:
            return false;
         default:
            break;
         }
      }

      return true;
   }

}
