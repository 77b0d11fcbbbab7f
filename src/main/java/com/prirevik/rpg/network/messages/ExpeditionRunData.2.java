package com.prirevik.rpg.network.messages;

import com.prirevik.common.pack.PackUtils;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.protocol.codec.Message;
import com.prirevik.protocol.codec.io.MessageInput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpeditionRunData extends Message {

  public List<DefenderData> defenders = new ArrayList<DefenderData>(0);

  // Map fields are read column-wise: all sizes first, then all keys, then all values.
  protected boolean innerReadFieldDefenders(MessageInput in) throws IOException {
    if(in.available() != 0) {
      switch(this.shouldReadNext(16, in)) {
      case READ: {
        in.beginComposite();
        int defenderCount = PackUtils.unpackSize(in);
        this.defenders = new ArrayList<DefenderData>(defenderCount);

        for(int index = 0; index < defenderCount; ++index) {
          DefenderData defender = new DefenderData();
          this.defenders.add(defender);
        }

        if(in.available() != 0) {
          switch(this.shouldReadNext(16, in)) {
          case READ:
            in.beginComposite();
            for(DefenderData defender : this.defenders) {
              defender.user = new BasicUserInfo();
            }

            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ:
                for(DefenderData defender : this.defenders) {
                  defender.user.iD = PackUtils.unpackLong(in);
                }
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }

            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ:
                for(DefenderData defender : this.defenders) {
                  defender.user.name = PackUtils.unpackString(in);
                }
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }

            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ:
                for(DefenderData defender : this.defenders) {
                  defender.user.userLastActive = PackUtils.unpackLong(in);
                }
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }

            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ:
                for(DefenderData defender : this.defenders) {
                  defender.user.teamLevel = PackUtils.unpackInt(in);
                }
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }

            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ:
                for(DefenderData defender : this.defenders) {
                  int value = PackUtils.unpackInt(in);
                  UnitType type;
                  if(value >= 0 && value < UnitType.valuesCached().length) {
                    type = UnitType.valuesCached()[value];
                  } else {
                    type = UnitType.DEFAULT;
                  }
                  defender.user.oldAvatar = type;
                }
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }

            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ:
                for(DefenderData defender : this.defenders) {
                  defender.user.vIPLevel = PackUtils.unpackInt(in);
                }
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }

            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ:
                for(DefenderData defender : this.defenders) {
                  defender.user.guildID = PackUtils.unpackLong(in);
                }
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }

            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ:
                for(DefenderData defender : this.defenders) {
                  int value = PackUtils.unpackInt(in);
                  GuildRole role;
                  if(value >= 0 && value < GuildRole.valuesCached().length) {
                    role = GuildRole.valuesCached()[value];
                  } else {
                    role = GuildRole.MEMBER;
                  }
                  defender.user.guildRole = role;
                }
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }

            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ:
                for(DefenderData defender : this.defenders) {
                  defender.user.creationTime = PackUtils.unpackLong(in);
                }
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }

            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ:
                in.beginComposite();
                for(DefenderData defender : this.defenders) {
                  defender.user.avatar = new Avatar();
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    for(DefenderData defender : this.defenders) {
                      int value = PackUtils.unpackInt(in);
                      UnitType type;
                      if(value >= 0 && value < UnitType.valuesCached().length) {
                        type = UnitType.valuesCached()[value];
                      } else {
                        type = UnitType.DEFAULT;
                      }
                      defender.user.avatar.unit = type;
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    for(DefenderData defender : this.defenders) {
                      int value = PackUtils.unpackInt(in);
                      ItemType skin;
                      if(value >= 0 && value < ItemType.valuesCached().length) {
                        skin = ItemType.valuesCached()[value];
                      } else {
                        skin = ItemType.DEFAULT;
                      }
                      defender.user.avatar.skin = skin;
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                in.endComposite();
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }

            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ:
                for(DefenderData defender : this.defenders) {
                  defender.user.previousName = PackUtils.unpackString(in);
                }
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }

            in.endComposite();
            break;
          case ABORT:
            return false;
          default:
            break;
          }
        }

        // Hero entries are read for every defender but not kept on it; each
        // defender's list replaces the previous one.
        List<HeroPersistentData> heroes = new ArrayList<HeroPersistentData>(0);
        if(in.available() != 0) {
          switch(this.shouldReadNext(32, in)) {
          case READ:
            in.beginComposite();
            for(DefenderData defender : this.defenders) {
              int heroCount = PackUtils.unpackSize(in);
              heroes = new ArrayList<HeroPersistentData>(heroCount);
              for(int index = 0; index < heroCount; ++index) {
                heroes.add(new HeroPersistentData());
              }
            }

            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ:
                in.beginComposite();
                for(DefenderData defender : this.defenders) {
                  for(HeroPersistentData hero : heroes) {
                    hero.heroData = new HeroData();
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        int value = PackUtils.unpackInt(in);
                        UnitType type;
                        if(value >= 0 && value < UnitType.valuesCached().length) {
                          type = UnitType.valuesCached()[value];
                        } else {
                          type = UnitType.DEFAULT;
                        }
                        hero.heroData.type = type;
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        int value = PackUtils.unpackInt(in);
                        Rarity rarity;
                        if(value >= 0 && value < Rarity.valuesCached().length) {
                          rarity = Rarity.valuesCached()[value];
                        } else {
                          rarity = Rarity.DEFAULT;
                        }
                        hero.heroData.rarity = rarity;
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        hero.heroData.level = PackUtils.unpackInt(in);
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        hero.heroData.eXP = PackUtils.unpackInt(in);
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        hero.heroData.stars = PackUtils.unpackInt(in);
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ: {
                    List<Integer> sizes = new ArrayList<Integer>();
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        hero.heroData.skills = new EnumMap<>(SkillType.class);
                        sizes.add(Integer.valueOf(PackUtils.unpackSize(in)));
                      }
                    }

                    List<List<SkillType>> keys = new ArrayList<List<SkillType>>();
                    int entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        keys.add(new ArrayList<SkillType>());
                        int size = sizes.get(entry);
                        for(int k = 0; k < size; ++k) {
                          int value = PackUtils.unpackInt(in);
                          SkillType type;
                          if(value >= 0 && value < SkillType.valuesCached().length) {
                            type = SkillType.valuesCached()[value];
                          } else {
                            type = SkillType.DEFAULT;
                          }
                          keys.get(entry).add(type);
                        }
                        ++entry;
                      }
                    }

                    List<List<Integer>> values = new ArrayList<List<Integer>>();
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        values.add(new ArrayList<Integer>());
                        int size = sizes.get(entry);
                        for(int k = 0; k < size; ++k) {
                          int value = PackUtils.unpackInt(in);
                          values.get(entry).add(Integer.valueOf(value));
                        }
                        ++entry;
                      }
                    }

                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        List<SkillType> entryKeys = keys.get(entry);
                        List<Integer> entryValues = values.get(entry);
                        int size = sizes.get(entry);
                        for(int k = 0; k < size; ++k) {
                          ((Map) hero.heroData.skills).put(entryKeys.get(k), entryValues.get(k));
                        }
                        ++entry;
                      }
                    }
                    break;
                  }
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ: {
                    List<Integer> sizes = new ArrayList<Integer>();
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        hero.heroData.items = new EnumMap<>(HeroEquipSlot.class);
                        sizes.add(Integer.valueOf(PackUtils.unpackSize(in)));
                      }
                    }

                    List<List<HeroEquipSlot>> keys = new ArrayList<List<HeroEquipSlot>>();
                    int entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        keys.add(new ArrayList<HeroEquipSlot>());
                        int size = sizes.get(entry);
                        for(int k = 0; k < size; ++k) {
                          int value = PackUtils.unpackInt(in);
                          HeroEquipSlot slot;
                          if(value >= 0 && value < HeroEquipSlot.valuesCached().length) {
                            slot = HeroEquipSlot.valuesCached()[value];
                          } else {
                            slot = HeroEquipSlot.ONE;
                          }
                          keys.get(entry).add(slot);
                        }
                        ++entry;
                      }
                    }

                    List<List<EquippedItemData>> values = new ArrayList<List<EquippedItemData>>();
                    in.beginComposite();
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        values.add(new ArrayList<EquippedItemData>());
                        int size = sizes.get(entry);
                        for(int k = 0; k < size; ++k) {
                          EquippedItemData item = new EquippedItemData();
                          values.get(entry).add(item);
                        }
                        ++entry;
                      }
                    }

                    if(in.available() != 0) {
                      switch(this.shouldReadNext(16, in)) {
                      case READ:
                        entry = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroPersistentData hero : heroes) {
                            for(EquippedItemData item : values.get(entry)) {
                              int value = PackUtils.unpackInt(in);
                              ItemType type;
                              if(value >= 0 && value < ItemType.valuesCached().length) {
                                type = ItemType.valuesCached()[value];
                              } else {
                                type = ItemType.DEFAULT;
                              }
                              item.type = type;
                            }
                            ++entry;
                          }
                        }
                        break;
                      case ABORT:
                        return false;
                      default:
                        break;
                      }
                    }

                    if(in.available() != 0) {
                      switch(this.shouldReadNext(16, in)) {
                      case READ:
                        entry = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroPersistentData hero : heroes) {
                            for(EquippedItemData item : values.get(entry)) {
                              item.stars = PackUtils.unpackInt(in);
                            }
                            ++entry;
                          }
                        }
                        break;
                      case ABORT:
                        return false;
                      default:
                        break;
                      }
                    }

                    if(in.available() != 0) {
                      switch(this.shouldReadNext(16, in)) {
                      case READ:
                        entry = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroPersistentData hero : heroes) {
                            for(EquippedItemData item : values.get(entry)) {
                              item.totalPoints = PackUtils.unpackInt(in);
                            }
                            ++entry;
                          }
                        }
                        break;
                      case ABORT:
                        return false;
                      default:
                        break;
                      }
                    }

                    if(in.available() != 0) {
                      switch(this.shouldReadNext(16, in)) {
                      case READ:
                        entry = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroPersistentData hero : heroes) {
                            for(EquippedItemData item : values.get(entry)) {
                              item.enchantMaterialPoints = PackUtils.unpackInt(in);
                            }
                            ++entry;
                          }
                        }
                        break;
                      case ABORT:
                        return false;
                      default:
                        break;
                      }
                    }

                    in.endComposite();
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        List<HeroEquipSlot> entryKeys = keys.get(entry);
                        List<EquippedItemData> entryValues = values.get(entry);
                        int size = sizes.get(entry);
                        for(int k = 0; k < size; ++k) {
                          ((Map) hero.heroData.items).put(entryKeys.get(k), entryValues.get(k));
                        }
                        ++entry;
                      }
                    }
                    break;
                  }
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        hero.heroData.heroNum = PackUtils.unpackInt(in);
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ: {
                    List<Integer> sizes = new ArrayList<Integer>();
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        hero.heroData.modePersistentData = new EnumMap<>(GameMode.class);
                        sizes.add(Integer.valueOf(PackUtils.unpackSize(in)));
                      }
                    }

                    List<List<GameMode>> keys = new ArrayList<List<GameMode>>();
                    int entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        keys.add(new ArrayList<GameMode>());
                        int size = sizes.get(entry);
                        for(int k = 0; k < size; ++k) {
                          int value = PackUtils.unpackInt(in);
                          GameMode mode;
                          if(value >= 0 && value < GameMode.valuesCached().length) {
                            mode = GameMode.valuesCached()[value];
                          } else {
                            mode = GameMode.CAMPAIGN;
                          }
                          keys.get(entry).add(mode);
                        }
                        ++entry;
                      }
                    }

                    List<List<HeroBattleData>> values = new ArrayList<List<HeroBattleData>>();
                    in.beginComposite();
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        values.add(new ArrayList<HeroBattleData>());
                        int size = sizes.get(entry);
                        for(int k = 0; k < size; ++k) {
                          HeroBattleData battleData = new HeroBattleData();
                          values.get(entry).add(battleData);
                        }
                        ++entry;
                      }
                    }

                    UnitType unitType = UnitType.DEFAULT;
                    if(in.available() != 0) {
                      switch(this.shouldReadNext(32, in)) {
                      case READ:
                        entry = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroPersistentData hero : heroes) {
                            for(HeroBattleData battleData : values.get(entry)) {
                              // The unit type is read to advance the input but is not stored.
                              int value = PackUtils.unpackInt(in);
                              if(value >= 0 && value < UnitType.valuesCached().length) {
                                UnitType.valuesCached();
                                continue;
                              }
                              UnitType fallbackType = UnitType.DEFAULT;
                            }
                            ++entry;
                          }
                        }
                        break;
                      case ABORT:
                        return false;
                      default:
                        break;
                      }
                    }

                    if(in.available() != 0) {
                      switch(this.shouldReadNext(16, in)) {
                      case READ:
                        entry = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroPersistentData hero : heroes) {
                            for(HeroBattleData battleData : values.get(entry)) {
                              battleData.health = PackUtils.unpackInt(in);
                            }
                            ++entry;
                          }
                        }
                        break;
                      case ABORT:
                        return false;
                      default:
                        break;
                      }
                    }

                    if(in.available() != 0) {
                      switch(this.shouldReadNext(16, in)) {
                      case READ:
                        entry = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroPersistentData hero : heroes) {
                            for(HeroBattleData battleData : values.get(entry)) {
                              battleData.energy = PackUtils.unpackInt(in);
                            }
                            ++entry;
                          }
                        }
                        break;
                      case ABORT:
                        return false;
                      default:
                        break;
                      }
                    }

                    if(in.available() != 0) {
                      switch(this.shouldReadNext(16, in)) {
                      case READ: {
                        List<Integer> extraSizes = new ArrayList<Integer>();
                        entry = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroPersistentData hero : heroes) {
                            for(HeroBattleData battleData : values.get(entry)) {
                              battleData.extra = new EnumMap<>(HeroBattleDataExtraType.class);
                              extraSizes.add(Integer.valueOf(PackUtils.unpackSize(in)));
                            }
                            ++entry;
                          }
                        }

                        List<List<HeroBattleDataExtraType>> extraKeys = new ArrayList<List<HeroBattleDataExtraType>>();
                        entry = 0;
                        int battle = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroPersistentData hero : heroes) {
                            for(HeroBattleData battleData : values.get(entry)) {
                              extraKeys.add(new ArrayList<HeroBattleDataExtraType>());
                              int size = extraSizes.get(battle);
                              for(int k = 0; k < size; ++k) {
                                int value = PackUtils.unpackInt(in);
                                HeroBattleDataExtraType extraType;
                                if(value >= 0 && value < HeroBattleDataExtraType.valuesCached().length) {
                                  extraType = HeroBattleDataExtraType.valuesCached()[value];
                                } else {
                                  extraType = HeroBattleDataExtraType.DEFAULT;
                                }
                                extraKeys.get(battle).add(extraType);
                              }
                              ++battle;
                            }
                            ++entry;
                          }
                        }

                        List<List<String>> extraValues = new ArrayList<List<String>>();
                        entry = 0;
                        battle = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroPersistentData hero : heroes) {
                            for(HeroBattleData battleData : values.get(entry)) {
                              extraValues.add(new ArrayList<String>());
                              int size = extraSizes.get(battle);
                              for(int k = 0; k < size; ++k) {
                                String text = PackUtils.unpackString(in);
                                extraValues.get(battle).add(text);
                              }
                              ++battle;
                            }
                            ++entry;
                          }
                        }

                        battle = 0;
                        entry = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroPersistentData hero : heroes) {
                            for(HeroBattleData battleData : values.get(entry)) {
                              List<HeroBattleDataExtraType> battleKeys = extraKeys.get(battle);
                              List<String> battleValues = extraValues.get(battle);
                              int size = extraSizes.get(battle);
                              for(int k = 0; k < size; ++k) {
                                ((Map) battleData.extra).put(battleKeys.get(k), battleValues.get(k));
                              }
                              ++battle;
                            }
                            ++entry;
                          }
                        }
                        break;
                      }
                      case ABORT:
                        return false;
                      default:
                        break;
                      }
                    }

                    in.endComposite();
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        List<GameMode> entryKeys = keys.get(entry);
                        List<HeroBattleData> entryValues = values.get(entry);
                        int size = sizes.get(entry);
                        for(int k = 0; k < size; ++k) {
                          ((Map) hero.heroData.modePersistentData).put(entryKeys.get(k), entryValues.get(k));
                        }
                        ++entry;
                      }
                    }
                    break;
                  }
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        hero.heroData.isMercenary = PackUtils.unpackBoolean(in);
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        hero.heroData.isLegendary = PackUtils.unpackBoolean(in);
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        int value = PackUtils.unpackInt(in);
                        ItemType skin;
                        if(value >= 0 && value < ItemType.valuesCached().length) {
                          skin = ItemType.valuesCached()[value];
                        } else {
                          skin = ItemType.DEFAULT;
                        }
                        hero.heroData.skin = skin;
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ: {
                    List<Integer> sizes = new ArrayList<Integer>();
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        hero.heroData.runes = new EnumMap<>(RuneEquipSlot.class);
                        sizes.add(Integer.valueOf(PackUtils.unpackSize(in)));
                      }
                    }

                    List<List<RuneEquipSlot>> keys = new ArrayList<List<RuneEquipSlot>>();
                    int entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        keys.add(new ArrayList<RuneEquipSlot>());
                        int size = sizes.get(entry);
                        for(int k = 0; k < size; ++k) {
                          int value = PackUtils.unpackInt(in);
                          RuneEquipSlot slot;
                          if(value >= 0 && value < RuneEquipSlot.valuesCached().length) {
                            slot = RuneEquipSlot.valuesCached()[value];
                          } else {
                            slot = RuneEquipSlot.DEFAULT;
                          }
                          keys.get(entry).add(slot);
                        }
                        ++entry;
                      }
                    }

                    List<List<RuneData>> values = new ArrayList<List<RuneData>>();
                    in.beginComposite();
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        values.add(new ArrayList<RuneData>());
                        int size = sizes.get(entry);
                        for(int k = 0; k < size; ++k) {
                          RuneData rune = new RuneData();
                          values.get(entry).add(rune);
                        }
                        ++entry;
                      }
                    }

                    if(in.available() != 0) {
                      switch(this.shouldReadNext(16, in)) {
                      case READ:
                        entry = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroPersistentData hero : heroes) {
                            for(RuneData rune : values.get(entry)) {
                              rune.iD = PackUtils.unpackLong(in);
                            }
                            ++entry;
                          }
                        }
                        break;
                      case ABORT:
                        return false;
                      default:
                        break;
                      }
                    }

                    if(in.available() != 0) {
                      switch(this.shouldReadNext(16, in)) {
                      case READ:
                        entry = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroPersistentData hero : heroes) {
                            for(RuneData rune : values.get(entry)) {
                              int value = PackUtils.unpackInt(in);
                              RuneSetType type;
                              if(value >= 0 && value < RuneSetType.valuesCached().length) {
                                type = RuneSetType.valuesCached()[value];
                              } else {
                                type = RuneSetType.DEFAULT;
                              }
                              rune.type = type;
                            }
                            ++entry;
                          }
                        }
                        break;
                      case ABORT:
                        return false;
                      default:
                        break;
                      }
                    }

                    if(in.available() != 0) {
                      switch(this.shouldReadNext(16, in)) {
                      case READ:
                        entry = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroPersistentData hero : heroes) {
                            for(RuneData rune : values.get(entry)) {
                              int value = PackUtils.unpackInt(in);
                              RuneEquipSlot slot;
                              if(value >= 0 && value < RuneEquipSlot.valuesCached().length) {
                                slot = RuneEquipSlot.valuesCached()[value];
                              } else {
                                slot = RuneEquipSlot.DEFAULT;
                              }
                              rune.slot = slot;
                            }
                            ++entry;
                          }
                        }
                        break;
                      case ABORT:
                        return false;
                      default:
                        break;
                      }
                    }

                    if(in.available() != 0) {
                      switch(this.shouldReadNext(16, in)) {
                      case READ:
                        entry = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroPersistentData hero : heroes) {
                            for(RuneData rune : values.get(entry)) {
                              int value = PackUtils.unpackInt(in);
                              Rarity rarity;
                              if(value >= 0 && value < Rarity.valuesCached().length) {
                                rarity = Rarity.valuesCached()[value];
                              } else {
                                rarity = Rarity.DEFAULT;
                              }
                              rune.rarity = rarity;
                            }
                            ++entry;
                          }
                        }
                        break;
                      case ABORT:
                        return false;
                      default:
                        break;
                      }
                    }

                    if(in.available() != 0) {
                      switch(this.shouldReadNext(16, in)) {
                      case READ:
                        entry = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroPersistentData hero : heroes) {
                            for(RuneData rune : values.get(entry)) {
                              int value = PackUtils.unpackInt(in);
                              UnitType type;
                              if(value >= 0 && value < UnitType.valuesCached().length) {
                                type = UnitType.valuesCached()[value];
                              } else {
                                type = UnitType.DEFAULT;
                              }
                              rune.heroRestriction = type;
                            }
                            ++entry;
                          }
                        }
                        break;
                      case ABORT:
                        return false;
                      default:
                        break;
                      }
                    }

                    if(in.available() != 0) {
                      switch(this.shouldReadNext(16, in)) {
                      case READ:
                        entry = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroPersistentData hero : heroes) {
                            for(RuneData rune : values.get(entry)) {
                              rune.level = PackUtils.unpackInt(in);
                            }
                            ++entry;
                          }
                        }
                        break;
                      case ABORT:
                        return false;
                      default:
                        break;
                      }
                    }

                    if(in.available() != 0) {
                      switch(this.shouldReadNext(16, in)) {
                      case READ:
                        entry = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroPersistentData hero : heroes) {
                            for(RuneData rune : values.get(entry)) {
                              rune.stars = PackUtils.unpackInt(in);
                            }
                            ++entry;
                          }
                        }
                        break;
                      case ABORT:
                        return false;
                      default:
                        break;
                      }
                    }

                    if(in.available() != 0) {
                      switch(this.shouldReadNext(16, in)) {
                      case READ: {
                        List<Integer> bonusSizes = new ArrayList<Integer>();
                        entry = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroPersistentData hero : heroes) {
                            for(RuneData rune : values.get(entry)) {
                              rune.bonuses = new HashMap<>(0);
                              bonusSizes.add(Integer.valueOf(PackUtils.unpackSize(in)));
                            }
                            ++entry;
                          }
                        }

                        List<List<String>> bonusKeys = new ArrayList<List<String>>();
                        entry = 0;
                        int runeIndex = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroPersistentData hero : heroes) {
                            for(RuneData rune : values.get(entry)) {
                              bonusKeys.add(new ArrayList<String>());
                              int size = bonusSizes.get(runeIndex);
                              for(int k = 0; k < size; ++k) {
                                String key = PackUtils.unpackString(in);
                                bonusKeys.get(runeIndex).add(key);
                              }
                              ++runeIndex;
                            }
                            ++entry;
                          }
                        }

                        List<List<RuneBonusData>> bonusValues = new ArrayList<List<RuneBonusData>>();
                        in.beginComposite();
                        entry = 0;
                        runeIndex = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroPersistentData hero : heroes) {
                            for(RuneData rune : values.get(entry)) {
                              bonusValues.add(new ArrayList<RuneBonusData>());
                              int size = bonusSizes.get(runeIndex);
                              for(int k = 0; k < size; ++k) {
                                RuneBonusData bonus = new RuneBonusData();
                                bonusValues.get(runeIndex).add(bonus);
                              }
                              ++runeIndex;
                            }
                            ++entry;
                          }
                        }

                        if(in.available() != 0) {
                          switch(this.shouldReadNext(16, in)) {
                          case READ:
                            entry = 0;
                            runeIndex = 0;
                            for(DefenderData defender : this.defenders) {
                              for(HeroPersistentData hero : heroes) {
                                for(RuneData rune : values.get(entry)) {
                                  for(RuneBonusData bonus : bonusValues.get(runeIndex)) {
                                    bonus.statType = PackUtils.unpackString(in);
                                  }
                                  ++runeIndex;
                                }
                                ++entry;
                              }
                            }
                            break;
                          case ABORT:
                            return false;
                          default:
                            break;
                          }
                        }

                        if(in.available() != 0) {
                          switch(this.shouldReadNext(16, in)) {
                          case READ:
                            entry = 0;
                            runeIndex = 0;
                            for(DefenderData defender : this.defenders) {
                              for(HeroPersistentData hero : heroes) {
                                for(RuneData rune : values.get(entry)) {
                                  for(RuneBonusData bonus : bonusValues.get(runeIndex)) {
                                    int value = PackUtils.unpackInt(in);
                                    RuneBonusType bonusType;
                                    if(value >= 0 && value < RuneBonusType.valuesCached().length) {
                                      bonusType = RuneBonusType.valuesCached()[value];
                                    } else {
                                      bonusType = RuneBonusType.DEFAULT;
                                    }
                                    bonus.bonusType = bonusType;
                                  }
                                  ++runeIndex;
                                }
                                ++entry;
                              }
                            }
                            break;
                          case ABORT:
                            return false;
                          default:
                            break;
                          }
                        }

                        if(in.available() != 0) {
                          switch(this.shouldReadNext(16, in)) {
                          case READ:
                            entry = 0;
                            runeIndex = 0;
                            for(DefenderData defender : this.defenders) {
                              for(HeroPersistentData hero : heroes) {
                                for(RuneData rune : values.get(entry)) {
                                  for(RuneBonusData bonus : bonusValues.get(runeIndex)) {
                                    bonus.subLevel = PackUtils.unpackInt(in);
                                  }
                                  ++runeIndex;
                                }
                                ++entry;
                              }
                            }
                            break;
                          case ABORT:
                            return false;
                          default:
                            break;
                          }
                        }

                        in.endComposite();
                        runeIndex = 0;
                        entry = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroPersistentData hero : heroes) {
                            for(RuneData rune : values.get(entry)) {
                              List<String> runeKeys = bonusKeys.get(runeIndex);
                              List<RuneBonusData> runeValues = bonusValues.get(runeIndex);
                              int size = bonusSizes.get(runeIndex);
                              for(int k = 0; k < size; ++k) {
                                ((Map) rune.bonuses).put(runeKeys.get(k), runeValues.get(k));
                              }
                              ++runeIndex;
                            }
                            ++entry;
                          }
                        }
                        break;
                      }
                      case ABORT:
                        return false;
                      default:
                        break;
                      }
                    }

                    if(in.available() != 0) {
                      switch(this.shouldReadNext(16, in)) {
                      case READ:
                        entry = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroPersistentData hero : heroes) {
                            for(RuneData rune : values.get(entry)) {
                              rune.fusionPoints = PackUtils.unpackInt(in);
                            }
                            ++entry;
                          }
                        }
                        break;
                      case ABORT:
                        return false;
                      default:
                        break;
                      }
                    }

                    in.endComposite();
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        List<RuneEquipSlot> entryKeys = keys.get(entry);
                        List<RuneData> entryValues = values.get(entry);
                        int size = sizes.get(entry);
                        for(int k = 0; k < size; ++k) {
                          ((Map) hero.heroData.runes).put(entryKeys.get(k), entryValues.get(k));
                        }
                        ++entry;
                      }
                    }
                    break;
                  }
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                in.endComposite();
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }

            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ: {
                in.beginComposite();
                for(DefenderData defender : this.defenders) {
                  for(HeroPersistentData hero : heroes) {
                    hero.heroBattleData = new HeroBattleData();
                  }
                }

                UnitType unitType = UnitType.DEFAULT;
                if(in.available() != 0) {
                  switch(this.shouldReadNext(32, in)) {
                  case READ:
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        // The unit type is read to advance the input but is not stored.
                        int value = PackUtils.unpackInt(in);
                        if(value >= 0 && value < UnitType.valuesCached().length) {
                          UnitType.valuesCached();
                          continue;
                        }
                        UnitType fallbackType = UnitType.DEFAULT;
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        hero.heroBattleData.health = PackUtils.unpackInt(in);
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        hero.heroBattleData.energy = PackUtils.unpackInt(in);
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ: {
                    List<Integer> sizes = new ArrayList<Integer>();
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        hero.heroBattleData.extra = new EnumMap<>(HeroBattleDataExtraType.class);
                        sizes.add(Integer.valueOf(PackUtils.unpackSize(in)));
                      }
                    }

                    List<List<HeroBattleDataExtraType>> keys = new ArrayList<List<HeroBattleDataExtraType>>();
                    int entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        keys.add(new ArrayList<HeroBattleDataExtraType>());
                        int size = sizes.get(entry);
                        for(int k = 0; k < size; ++k) {
                          int value = PackUtils.unpackInt(in);
                          HeroBattleDataExtraType extraType;
                          if(value >= 0 && value < HeroBattleDataExtraType.valuesCached().length) {
                            extraType = HeroBattleDataExtraType.valuesCached()[value];
                          } else {
                            extraType = HeroBattleDataExtraType.DEFAULT;
                          }
                          keys.get(entry).add(extraType);
                        }
                        ++entry;
                      }
                    }

                    List<List<String>> values = new ArrayList<List<String>>();
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        values.add(new ArrayList<String>());
                        int size = sizes.get(entry);
                        for(int k = 0; k < size; ++k) {
                          String text = PackUtils.unpackString(in);
                          values.get(entry).add(text);
                        }
                        ++entry;
                      }
                    }

                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroPersistentData hero : heroes) {
                        List<HeroBattleDataExtraType> entryKeys = keys.get(entry);
                        List<String> entryValues = values.get(entry);
                        int size = sizes.get(entry);
                        for(int k = 0; k < size; ++k) {
                          ((Map) hero.heroBattleData.extra).put(entryKeys.get(k), entryValues.get(k));
                        }
                        ++entry;
                      }
                    }
                    break;
                  }
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                in.endComposite();
                break;
              }
              case ABORT:
                return false;
              default:
                break;
              }
            }

            in.endComposite();
            break;
          case ABORT:
            return false;
          default:
            break;
          }
        }

        if(in.available() != 0) {
          switch(this.shouldReadNext(16, in)) {
          case READ:
            in.beginComposite();
            for(DefenderData defender : this.defenders) {
              int heroCount = PackUtils.unpackSize(in);
              defender.lineup = new ArrayList<>(heroCount);
              for(int index = 0; index < heroCount; ++index) {
                HeroData heroData = new HeroData();
                defender.lineup.add(heroData);
              }
            }

            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ:
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    int value = PackUtils.unpackInt(in);
                    UnitType type;
                    if(value >= 0 && value < UnitType.valuesCached().length) {
                      type = UnitType.valuesCached()[value];
                    } else {
                      type = UnitType.DEFAULT;
                    }
                    heroData.type = type;
                  }
                }
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }

            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ:
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    int value = PackUtils.unpackInt(in);
                    Rarity rarity;
                    if(value >= 0 && value < Rarity.valuesCached().length) {
                      rarity = Rarity.valuesCached()[value];
                    } else {
                      rarity = Rarity.DEFAULT;
                    }
                    heroData.rarity = rarity;
                  }
                }
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }

            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ:
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    heroData.level = PackUtils.unpackInt(in);
                  }
                }
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }

            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ:
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    heroData.eXP = PackUtils.unpackInt(in);
                  }
                }
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }

            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ:
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    heroData.stars = PackUtils.unpackInt(in);
                  }
                }
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }

            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ: {
                List<Integer> sizes = new ArrayList<Integer>();
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    heroData.skills = new EnumMap<>(SkillType.class);
                    sizes.add(Integer.valueOf(PackUtils.unpackSize(in)));
                  }
                }

                List<List<SkillType>> keys = new ArrayList<List<SkillType>>();
                int entry = 0;
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    keys.add(new ArrayList<SkillType>());
                    int size = sizes.get(entry);
                    for(int k = 0; k < size; ++k) {
                      int value = PackUtils.unpackInt(in);
                      SkillType type;
                      if(value >= 0 && value < SkillType.valuesCached().length) {
                        type = SkillType.valuesCached()[value];
                      } else {
                        type = SkillType.DEFAULT;
                      }
                      keys.get(entry).add(type);
                    }
                    ++entry;
                  }
                }

                List<List<Integer>> values = new ArrayList<List<Integer>>();
                entry = 0;
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    values.add(new ArrayList<Integer>());
                    int size = sizes.get(entry);
                    for(int k = 0; k < size; ++k) {
                      int value = PackUtils.unpackInt(in);
                      values.get(entry).add(Integer.valueOf(value));
                    }
                    ++entry;
                  }
                }

                entry = 0;
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    List<SkillType> entryKeys = keys.get(entry);
                    List<Integer> entryValues = values.get(entry);
                    int size = sizes.get(entry);
                    for(int k = 0; k < size; ++k) {
                      ((Map) heroData.skills).put(entryKeys.get(k), entryValues.get(k));
                    }
                    ++entry;
                  }
                }
                break;
              }
              case ABORT:
                return false;
              default:
                break;
              }
            }

            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ: {
                List<Integer> sizes = new ArrayList<Integer>();
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    heroData.items = new EnumMap<>(HeroEquipSlot.class);
                    sizes.add(Integer.valueOf(PackUtils.unpackSize(in)));
                  }
                }

                List<List<HeroEquipSlot>> keys = new ArrayList<List<HeroEquipSlot>>();
                int entry = 0;
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    keys.add(new ArrayList<HeroEquipSlot>());
                    int size = sizes.get(entry);
                    for(int k = 0; k < size; ++k) {
                      int value = PackUtils.unpackInt(in);
                      HeroEquipSlot slot;
                      if(value >= 0 && value < HeroEquipSlot.valuesCached().length) {
                        slot = HeroEquipSlot.valuesCached()[value];
                      } else {
                        slot = HeroEquipSlot.ONE;
                      }
                      keys.get(entry).add(slot);
                    }
                    ++entry;
                  }
                }

                List<List<EquippedItemData>> values = new ArrayList<List<EquippedItemData>>();
                in.beginComposite();
                entry = 0;
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    values.add(new ArrayList<EquippedItemData>());
                    int size = sizes.get(entry);
                    for(int k = 0; k < size; ++k) {
                      EquippedItemData item = new EquippedItemData();
                      values.get(entry).add(item);
                    }
                    ++entry;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroData heroData : defender.lineup) {
                        for(EquippedItemData item : values.get(entry)) {
                          int value = PackUtils.unpackInt(in);
                          ItemType type;
                          if(value >= 0 && value < ItemType.valuesCached().length) {
                            type = ItemType.valuesCached()[value];
                          } else {
                            type = ItemType.DEFAULT;
                          }
                          item.type = type;
                        }
                        ++entry;
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroData heroData : defender.lineup) {
                        for(EquippedItemData item : values.get(entry)) {
                          item.stars = PackUtils.unpackInt(in);
                        }
                        ++entry;
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroData heroData : defender.lineup) {
                        for(EquippedItemData item : values.get(entry)) {
                          item.totalPoints = PackUtils.unpackInt(in);
                        }
                        ++entry;
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroData heroData : defender.lineup) {
                        for(EquippedItemData item : values.get(entry)) {
                          item.enchantMaterialPoints = PackUtils.unpackInt(in);
                        }
                        ++entry;
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                in.endComposite();
                entry = 0;
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    List<HeroEquipSlot> entryKeys = keys.get(entry);
                    List<EquippedItemData> entryValues = values.get(entry);
                    int size = sizes.get(entry);
                    for(int k = 0; k < size; ++k) {
                      ((Map) heroData.items).put(entryKeys.get(k), entryValues.get(k));
                    }
                    ++entry;
                  }
                }
                break;
              }
              case ABORT:
                return false;
              default:
                break;
              }
            }

            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ:
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    heroData.heroNum = PackUtils.unpackInt(in);
                  }
                }
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }

            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ: {
                List<Integer> sizes = new ArrayList<Integer>();
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    heroData.modePersistentData = new EnumMap<>(GameMode.class);
                    sizes.add(Integer.valueOf(PackUtils.unpackSize(in)));
                  }
                }

                List<List<GameMode>> keys = new ArrayList<List<GameMode>>();
                int entry = 0;
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    keys.add(new ArrayList<GameMode>());
                    int size = sizes.get(entry);
                    for(int k = 0; k < size; ++k) {
                      int value = PackUtils.unpackInt(in);
                      GameMode mode;
                      if(value >= 0 && value < GameMode.valuesCached().length) {
                        mode = GameMode.valuesCached()[value];
                      } else {
                        mode = GameMode.CAMPAIGN;
                      }
                      keys.get(entry).add(mode);
                    }
                    ++entry;
                  }
                }

                List<List<HeroBattleData>> values = new ArrayList<List<HeroBattleData>>();
                in.beginComposite();
                entry = 0;
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    values.add(new ArrayList<HeroBattleData>());
                    int size = sizes.get(entry);
                    for(int k = 0; k < size; ++k) {
                      HeroBattleData battleData = new HeroBattleData();
                      values.get(entry).add(battleData);
                    }
                    ++entry;
                  }
                }

                UnitType unitType = UnitType.DEFAULT;
                if(in.available() != 0) {
                  switch(this.shouldReadNext(32, in)) {
                  case READ:
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroData heroData : defender.lineup) {
                        for(HeroBattleData battleData : values.get(entry)) {
                          // The unit type is read to advance the input but is not stored.
                          int value = PackUtils.unpackInt(in);
                          if(value >= 0 && value < UnitType.valuesCached().length) {
                            UnitType.valuesCached();
                            continue;
                          }
                          UnitType fallbackType = UnitType.DEFAULT;
                        }
                        ++entry;
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroData heroData : defender.lineup) {
                        for(HeroBattleData battleData : values.get(entry)) {
                          battleData.health = PackUtils.unpackInt(in);
                        }
                        ++entry;
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroData heroData : defender.lineup) {
                        for(HeroBattleData battleData : values.get(entry)) {
                          battleData.energy = PackUtils.unpackInt(in);
                        }
                        ++entry;
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ: {
                    List<Integer> extraSizes = new ArrayList<Integer>();
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroData heroData : defender.lineup) {
                        for(HeroBattleData battleData : values.get(entry)) {
                          battleData.extra = new EnumMap<>(HeroBattleDataExtraType.class);
                          extraSizes.add(Integer.valueOf(PackUtils.unpackSize(in)));
                        }
                        ++entry;
                      }
                    }

                    List<List<HeroBattleDataExtraType>> extraKeys = new ArrayList<List<HeroBattleDataExtraType>>();
                    entry = 0;
                    int battle = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroData heroData : defender.lineup) {
                        for(HeroBattleData battleData : values.get(entry)) {
                          extraKeys.add(new ArrayList<HeroBattleDataExtraType>());
                          int size = extraSizes.get(battle);
                          for(int k = 0; k < size; ++k) {
                            int value = PackUtils.unpackInt(in);
                            HeroBattleDataExtraType extraType;
                            if(value >= 0 && value < HeroBattleDataExtraType.valuesCached().length) {
                              extraType = HeroBattleDataExtraType.valuesCached()[value];
                            } else {
                              extraType = HeroBattleDataExtraType.DEFAULT;
                            }
                            extraKeys.get(battle).add(extraType);
                          }
                          ++battle;
                        }
                        ++entry;
                      }
                    }

                    List<List<String>> extraValues = new ArrayList<List<String>>();
                    entry = 0;
                    battle = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroData heroData : defender.lineup) {
                        for(HeroBattleData battleData : values.get(entry)) {
                          extraValues.add(new ArrayList<String>());
                          int size = extraSizes.get(battle);
                          for(int k = 0; k < size; ++k) {
                            String text = PackUtils.unpackString(in);
                            extraValues.get(battle).add(text);
                          }
                          ++battle;
                        }
                        ++entry;
                      }
                    }

                    entry = 0;
                    battle = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroData heroData : defender.lineup) {
                        for(HeroBattleData battleData : values.get(entry)) {
                          List<HeroBattleDataExtraType> battleKeys = extraKeys.get(battle);
                          List<String> battleValues = extraValues.get(battle);
                          int size = extraSizes.get(battle);
                          for(int k = 0; k < size; ++k) {
                            ((Map) battleData.extra).put(battleKeys.get(k), battleValues.get(k));
                          }
                          ++battle;
                        }
                        ++entry;
                      }
                    }
                    break;
                  }
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                in.endComposite();
                entry = 0;
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    List<GameMode> entryKeys = keys.get(entry);
                    List<HeroBattleData> entryValues = values.get(entry);
                    int size = sizes.get(entry);
                    for(int k = 0; k < size; ++k) {
                      ((Map) heroData.modePersistentData).put(entryKeys.get(k), entryValues.get(k));
                    }
                    ++entry;
                  }
                }
                break;
              }
              case ABORT:
                return false;
              default:
                break;
              }
            }

            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ:
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    heroData.isMercenary = PackUtils.unpackBoolean(in);
                  }
                }
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }

            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ:
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    heroData.isLegendary = PackUtils.unpackBoolean(in);
                  }
                }
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }

            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ:
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    int value = PackUtils.unpackInt(in);
                    ItemType skin;
                    if(value >= 0 && value < ItemType.valuesCached().length) {
                      skin = ItemType.valuesCached()[value];
                    } else {
                      skin = ItemType.DEFAULT;
                    }
                    heroData.skin = skin;
                  }
                }
                break;
              case ABORT:
                return false;
              default:
                break;
              }
            }

            if(in.available() != 0) {
              switch(this.shouldReadNext(16, in)) {
              case READ: {
                List<Integer> sizes = new ArrayList<Integer>();
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    heroData.runes = new EnumMap<>(RuneEquipSlot.class);
                    sizes.add(Integer.valueOf(PackUtils.unpackSize(in)));
                  }
                }

                List<List<RuneEquipSlot>> keys = new ArrayList<List<RuneEquipSlot>>();
                int entry = 0;
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    keys.add(new ArrayList<RuneEquipSlot>());
                    int size = sizes.get(entry);
                    for(int k = 0; k < size; ++k) {
                      int value = PackUtils.unpackInt(in);
                      RuneEquipSlot slot;
                      if(value >= 0 && value < RuneEquipSlot.valuesCached().length) {
                        slot = RuneEquipSlot.valuesCached()[value];
                      } else {
                        slot = RuneEquipSlot.DEFAULT;
                      }
                      keys.get(entry).add(slot);
                    }
                    ++entry;
                  }
                }

                List<List<RuneData>> values = new ArrayList<List<RuneData>>();
                in.beginComposite();
                entry = 0;
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    values.add(new ArrayList<RuneData>());
                    int size = sizes.get(entry);
                    for(int k = 0; k < size; ++k) {
                      RuneData rune = new RuneData();
                      values.get(entry).add(rune);
                    }
                    ++entry;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroData heroData : defender.lineup) {
                        for(RuneData rune : values.get(entry)) {
                          rune.iD = PackUtils.unpackLong(in);
                        }
                        ++entry;
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroData heroData : defender.lineup) {
                        for(RuneData rune : values.get(entry)) {
                          int value = PackUtils.unpackInt(in);
                          RuneSetType type;
                          if(value >= 0 && value < RuneSetType.valuesCached().length) {
                            type = RuneSetType.valuesCached()[value];
                          } else {
                            type = RuneSetType.DEFAULT;
                          }
                          rune.type = type;
                        }
                        ++entry;
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroData heroData : defender.lineup) {
                        for(RuneData rune : values.get(entry)) {
                          int value = PackUtils.unpackInt(in);
                          RuneEquipSlot slot;
                          if(value >= 0 && value < RuneEquipSlot.valuesCached().length) {
                            slot = RuneEquipSlot.valuesCached()[value];
                          } else {
                            slot = RuneEquipSlot.DEFAULT;
                          }
                          rune.slot = slot;
                        }
                        ++entry;
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroData heroData : defender.lineup) {
                        for(RuneData rune : values.get(entry)) {
                          int value = PackUtils.unpackInt(in);
                          Rarity rarity;
                          if(value >= 0 && value < Rarity.valuesCached().length) {
                            rarity = Rarity.valuesCached()[value];
                          } else {
                            rarity = Rarity.DEFAULT;
                          }
                          rune.rarity = rarity;
                        }
                        ++entry;
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroData heroData : defender.lineup) {
                        for(RuneData rune : values.get(entry)) {
                          int value = PackUtils.unpackInt(in);
                          UnitType type;
                          if(value >= 0 && value < UnitType.valuesCached().length) {
                            type = UnitType.valuesCached()[value];
                          } else {
                            type = UnitType.DEFAULT;
                          }
                          rune.heroRestriction = type;
                        }
                        ++entry;
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroData heroData : defender.lineup) {
                        for(RuneData rune : values.get(entry)) {
                          rune.level = PackUtils.unpackInt(in);
                        }
                        ++entry;
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroData heroData : defender.lineup) {
                        for(RuneData rune : values.get(entry)) {
                          rune.stars = PackUtils.unpackInt(in);
                        }
                        ++entry;
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ: {
                    List<Integer> bonusSizes = new ArrayList<Integer>();
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroData heroData : defender.lineup) {
                        for(RuneData rune : values.get(entry)) {
                          rune.bonuses = new HashMap<>(0);
                          bonusSizes.add(Integer.valueOf(PackUtils.unpackSize(in)));
                        }
                        ++entry;
                      }
                    }

                    List<List<String>> bonusKeys = new ArrayList<List<String>>();
                    entry = 0;
                    int runeIndex = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroData heroData : defender.lineup) {
                        for(RuneData rune : values.get(entry)) {
                          bonusKeys.add(new ArrayList<String>());
                          int size = bonusSizes.get(runeIndex);
                          for(int k = 0; k < size; ++k) {
                            String key = PackUtils.unpackString(in);
                            bonusKeys.get(runeIndex).add(key);
                          }
                          ++runeIndex;
                        }
                        ++entry;
                      }
                    }

                    List<List<RuneBonusData>> bonusValues = new ArrayList<List<RuneBonusData>>();
                    in.beginComposite();
                    entry = 0;
                    runeIndex = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroData heroData : defender.lineup) {
                        for(RuneData rune : values.get(entry)) {
                          bonusValues.add(new ArrayList<RuneBonusData>());
                          int size = bonusSizes.get(runeIndex);
                          for(int k = 0; k < size; ++k) {
                            RuneBonusData bonus = new RuneBonusData();
                            bonusValues.get(runeIndex).add(bonus);
                          }
                          ++runeIndex;
                        }
                        ++entry;
                      }
                    }

                    if(in.available() != 0) {
                      switch(this.shouldReadNext(16, in)) {
                      case READ:
                        entry = 0;
                        runeIndex = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroData heroData : defender.lineup) {
                            for(RuneData rune : values.get(entry)) {
                              for(RuneBonusData bonus : bonusValues.get(runeIndex)) {
                                bonus.statType = PackUtils.unpackString(in);
                              }
                              ++runeIndex;
                            }
                            ++entry;
                          }
                        }
                        break;
                      case ABORT:
                        return false;
                      default:
                        break;
                      }
                    }

                    if(in.available() != 0) {
                      switch(this.shouldReadNext(16, in)) {
                      case READ:
                        entry = 0;
                        runeIndex = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroData heroData : defender.lineup) {
                            for(RuneData rune : values.get(entry)) {
                              for(RuneBonusData bonus : bonusValues.get(runeIndex)) {
                                int value = PackUtils.unpackInt(in);
                                RuneBonusType bonusType;
                                if(value >= 0 && value < RuneBonusType.valuesCached().length) {
                                  bonusType = RuneBonusType.valuesCached()[value];
                                } else {
                                  bonusType = RuneBonusType.DEFAULT;
                                }
                                bonus.bonusType = bonusType;
                              }
                              ++runeIndex;
                            }
                            ++entry;
                          }
                        }
                        break;
                      case ABORT:
                        return false;
                      default:
                        break;
                      }
                    }

                    if(in.available() != 0) {
                      switch(this.shouldReadNext(16, in)) {
                      case READ:
                        entry = 0;
                        runeIndex = 0;
                        for(DefenderData defender : this.defenders) {
                          for(HeroData heroData : defender.lineup) {
                            for(RuneData rune : values.get(entry)) {
                              for(RuneBonusData bonus : bonusValues.get(runeIndex)) {
                                bonus.subLevel = PackUtils.unpackInt(in);
                              }
                              ++runeIndex;
                            }
                            ++entry;
                          }
                        }
                        break;
                      case ABORT:
                        return false;
                      default:
                        break;
                      }
                    }

                    in.endComposite();
                    entry = 0;
                    runeIndex = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroData heroData : defender.lineup) {
                        for(RuneData rune : values.get(entry)) {
                          List<String> runeKeys = bonusKeys.get(runeIndex);
                          List<RuneBonusData> runeValues = bonusValues.get(runeIndex);
                          int size = bonusSizes.get(runeIndex);
                          for(int k = 0; k < size; ++k) {
                            ((Map) rune.bonuses).put(runeKeys.get(k), runeValues.get(k));
                          }
                          ++runeIndex;
                        }
                        ++entry;
                      }
                    }
                    break;
                  }
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                if(in.available() != 0) {
                  switch(this.shouldReadNext(16, in)) {
                  case READ:
                    entry = 0;
                    for(DefenderData defender : this.defenders) {
                      for(HeroData heroData : defender.lineup) {
                        for(RuneData rune : values.get(entry)) {
                          rune.fusionPoints = PackUtils.unpackInt(in);
                        }
                        ++entry;
                      }
                    }
                    break;
                  case ABORT:
                    return false;
                  default:
                    break;
                  }
                }

                in.endComposite();
                entry = 0;
                for(DefenderData defender : this.defenders) {
                  for(HeroData heroData : defender.lineup) {
                    List<RuneEquipSlot> entryKeys = keys.get(entry);
                    List<RuneData> entryValues = values.get(entry);
                    int size = sizes.get(entry);
                    for(int k = 0; k < size; ++k) {
                      ((Map) heroData.runes).put(entryKeys.get(k), entryValues.get(k));
                    }
                    ++entry;
                  }
                }
                break;
              }
              case ABORT:
                return false;
              default:
                break;
              }
            }

            in.endComposite();
            break;
          case ABORT:
            return false;
          default:
            break;
          }
        }

        in.endComposite();
        break;
      }
      case ABORT:
        return false;
      default:
        break;
      }
    }
    return true;
  }
}
