package com.prirevik.rpg.network.messages;

import com.prirevik.common.serial.PackUtil;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.network.message.NetworkMessage;
import com.prirevik.network.message.io.MessageReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DifficultyModeAttack extends NetworkMessage {

	public List<UnitType> heroes;
	public List<RewardDrop> lootEarned;

	// Every packed element occupies at least one byte of the remaining input.
	private static int checkedSize(int size, MessageReader reader) throws IOException {
		if (size < 0 || size > reader.available()) {
			throw new IOException("Invalid collection size: " + size);
		}
		return size;
	}

	// shouldReadNext returns the ordinal of the next ReadAction plus one.
	protected boolean innerReadFieldHeroes(MessageReader reader) throws IOException {
		if (reader.available() == 0) return true;
		switch (ReadAction.values()[shouldReadNext(16, reader) - 1]) {
		case READ:
			int size = checkedSize(PackUtil.unpackSize(reader), reader);
			heroes = new ArrayList<>(size);
			for (int i = 0; i < size; i++) {
				int bd = PackUtil.unpackInt(reader);
				UnitType val = bd >= 0 && bd < UnitType.valuesCached().length ? UnitType.valuesCached()[bd] : UnitType.DEFAULT;
				heroes.add(val);
			}
			break;
		case ABORT:
			return false;
		}
		return true;
	}

	protected boolean innerReadFieldLootEarned(MessageReader reader) throws IOException {
		if (reader.available() == 0) return true;
		switch (ReadAction.values()[shouldReadNext(16, reader) - 1]) {
		case READ:
			reader.pushNested();
			int size = checkedSize(PackUtil.unpackSize(reader), reader);
			lootEarned = new ArrayList<>(size);
			for (int i = 0; i < size; i++) {
				RewardDrop val = new RewardDrop();
				lootEarned.add(val);
			}

			// Read item
			if (reader.available() != 0) {
				switch (ReadAction.values()[shouldReadNext(16, reader) - 1]) {
				case READ:
					for (RewardDrop val : lootEarned) {
						int bd = PackUtil.unpackInt(reader);
						ItemType enumVal = bd >= 0 && bd < ItemType.valuesCached().length ? ItemType.valuesCached()[bd] : ItemType.DEFAULT;
						val.itemType = enumVal;
					}
					break;
				case ABORT:
					return false;
				}
			}

			// Read resource
			if (reader.available() != 0) {
				switch (ReadAction.values()[shouldReadNext(16, reader) - 1]) {
				case READ:
					for (RewardDrop val : lootEarned) {
						int bd = PackUtil.unpackInt(reader);
						ResourceType enumVal = bd >= 0 && bd < ResourceType.valuesCached().length ? ResourceType.valuesCached()[bd] : ResourceType.DEFAULT;
						val.resourceType = enumVal;
					}
					break;
				case ABORT:
					return false;
				}
			}

			// Read count
			if (reader.available() != 0) {
				switch (ReadAction.values()[shouldReadNext(16, reader) - 1]) {
				case READ:
					for (RewardDrop val : lootEarned) {
						val.quantity = PackUtil.unpackInt(reader);
					}
					break;
				case ABORT:
					return false;
				}
			}

			// Read wasHeroDrop
			if (reader.available() != 0) {
				switch (ReadAction.values()[shouldReadNext(16, reader) - 1]) {
				case READ:
					for (RewardDrop val : lootEarned) {
						val.wasHeroDrop = PackUtil.unpackBoolean(reader);
					}
					break;
				case ABORT:
					return false;
				}
			}

			// Read runes
			if (reader.available() != 0) {
				switch (ReadAction.values()[shouldReadNext(16, reader) - 1]) {
				case READ:
					reader.pushNested();
					for (RewardDrop val : lootEarned) {
						size = checkedSize(PackUtil.unpackSize(reader), reader);
						val.rune = new ArrayList<>(size);
						for (int i = 0; i < size; i++) {
							RuneData data = new RuneData();
							val.rune.add(data);
						}
					}

					if (reader.available() != 0) {
						switch (ReadAction.values()[shouldReadNext(16, reader) - 1]) {
						case READ:
							for (RewardDrop val : lootEarned) {
								for (RuneData data : val.rune) {
									data.iD = PackUtil.unpackLong(reader);
								}
							}
							break;
						case ABORT:
							return false;
						}
					}

					if (reader.available() != 0) {
						switch (ReadAction.values()[shouldReadNext(16, reader) - 1]) {
						case READ:
							for (RewardDrop val : lootEarned) {
								for (RuneData data : val.rune) {
									int bd = PackUtil.unpackInt(reader);
									RuneSetType enumVal = bd >= 0 && bd < RuneSetType.valuesCached().length ? RuneSetType
											.valuesCached()[bd] : RuneSetType.DEFAULT;
									data.type = enumVal;
								}
							}
							break;
						case ABORT:
							return false;
						}
					}

					if (reader.available() != 0) {
						switch (ReadAction.values()[shouldReadNext(16, reader) - 1]) {
						case READ:
							for (RewardDrop val : lootEarned) {
								for (RuneData data : val.rune) {
									int bd = PackUtil.unpackInt(reader);
									RuneEquipSlot enumVal = bd >= 0 && bd < RuneEquipSlot.valuesCached().length ? RuneEquipSlot
											.valuesCached()[bd] : RuneEquipSlot.DEFAULT;
									data.slot = enumVal;
								}
							}
							break;
						case ABORT:
							return false;
						}
					}

					if (reader.available() != 0) {
						switch (ReadAction.values()[shouldReadNext(16, reader) - 1]) {
						case READ:
							for (RewardDrop val : lootEarned) {
								for (RuneData data : val.rune) {
									int bd = PackUtil.unpackInt(reader);
									Rarity enumVal = bd >= 0 && bd < Rarity.valuesCached().length ? Rarity.valuesCached()[bd] : Rarity.DEFAULT;
									data.rarity = enumVal;
								}
							}
							break;
						case ABORT:
							return false;
						}
					}

					if (reader.available() != 0) {
						switch (ReadAction.values()[shouldReadNext(16, reader) - 1]) {
						case READ:
							for (RewardDrop val : lootEarned) {
								for (RuneData data : val.rune) {
									int bd = PackUtil.unpackInt(reader);
									UnitType enumVal = bd >= 0 && bd < UnitType.valuesCached().length ? UnitType.valuesCached()[bd] : UnitType.DEFAULT;
									data.heroRestriction = enumVal;
								}
							}
							break;
						case ABORT:
							return false;
						}
					}

					if (reader.available() != 0) {
						switch (ReadAction.values()[shouldReadNext(16, reader) - 1]) {
						case READ:
							for (RewardDrop val : lootEarned) {
								for (RuneData data : val.rune) {
									data.level = PackUtil.unpackInt(reader);
								}
							}
							break;
						case ABORT:
							return false;
						}
					}

					if (reader.available() != 0) {
						switch (ReadAction.values()[shouldReadNext(16, reader) - 1]) {
						case READ:
							for (RewardDrop val : lootEarned) {
								for (RuneData data : val.rune) {
									data.stars = PackUtil.unpackInt(reader);
								}
							}
							break;
						case ABORT:
							return false;
						}
					}

					// Bonuses
					if (reader.available() != 0) {
						switch (ReadAction.values()[shouldReadNext(16, reader) - 1]) {
						case READ:
							List<Integer> bonusCount = new ArrayList<>();
							for (RewardDrop val : lootEarned) {
								for (RuneData data : val.rune) {
									data.bonuses = new HashMap<>(0);
									int bonusSize = PackUtil.unpackSize(reader);
									bonusCount.add(bonusSize);
								}
							}

							List<List<String>> keys = new ArrayList<>();
							int i = 0;
							for (RewardDrop val : lootEarned) {
								for (RuneData data : val.rune) {
									keys.add(new ArrayList<String>());
									int count = bonusCount.get(i++);
									for (int k = 0; k < count; k++) {
										String mapKey = PackUtil.unpackString(reader);
										keys.get(i - 1).add(mapKey);
									}
								}
							}

							List<List<RuneBonusData>> values = new ArrayList<>();
							reader.pushNested();
							i = 0;
							for (RewardDrop val : lootEarned) {
								for (RuneData data : val.rune) {
									values.add(new ArrayList<RuneBonusData>());
									int count = bonusCount.get(i++);
									for (int k = 0; k < count; k++) {
										RuneBonusData addedData = new RuneBonusData();
										values.get(i - 1).add(addedData);
									}
								}
							}

							// Stat type
							if (reader.available() != 0) {
								switch (ReadAction.values()[shouldReadNext(16, reader) - 1]) {
								case READ:
									i = 0;
									for (RewardDrop val : lootEarned) {
										for (RuneData data : val.rune) {
											for (RuneBonusData bonusData : values.get(i++)) {
												bonusData.statType = PackUtil.unpackString(reader);
											}
										}
									}
									break;
								case ABORT:
									return false;
								}
							}

							// Bonus type
							if (reader.available() != 0) {
								switch (ReadAction.values()[shouldReadNext(16, reader) - 1]) {
								case READ:
									i = 0;
									for (RewardDrop val : lootEarned) {
										for (RuneData data : val.rune) {
											for (RuneBonusData bonusData : values.get(i++)) {
												int bd = PackUtil.unpackInt(reader);
												RuneBonusType val2 = bd >= 0 && bd < RuneBonusType.valuesCached().length ?
														RuneBonusType.valuesCached()[bd] : RuneBonusType.DEFAULT;
												bonusData.bonusType = val2;
											}
										}
									}
									break;
								case ABORT:
									return false;
								}
							}

							// Bonus sub level
							if (reader.available() != 0) {
								switch (ReadAction.values()[shouldReadNext(16, reader) - 1]) {
								case READ:
									i = 0;
									for (RewardDrop val : lootEarned) {
										for (RuneData data : val.rune) {
											for (RuneBonusData bonusData : values.get(i++)) {
												bonusData.subLevel = PackUtil.unpackInt(reader);
											}
										}
									}
									break;
								case ABORT:
									return false;
								}
							}

							// Put keys and values into each rune's bonus map
							reader.popNested();

							int mapCount = 0;
							for (RewardDrop val : lootEarned) {
								for (RuneData data : val.rune) {
									List<String> theseKeys = keys.get(mapCount);
									List<RuneBonusData> theseValues = values.get(mapCount);

									int packedMapSize = bonusCount.get(mapCount);
									for (int k = 0; k < packedMapSize; k++) {
										data.bonuses.put(theseKeys.get(k), theseValues.get(k));
									}
									mapCount++;
								}
							}
							break;
						case ABORT:
							return false;
						}
					}

					// Fusion points
					if (reader.available() != 0) {
						switch (ReadAction.values()[shouldReadNext(16, reader) - 1]) {
						case READ:
							for (RewardDrop val : lootEarned) {
								for (RuneData data : val.rune) {
									data.fusionPoints = PackUtil.unpackInt(reader);
								}
							}
							break;
						case ABORT:
							return false;
						}
					}

					reader.popNested();
					break;
				case ABORT:
					return false;
				}
			}

			// Tier
			if (reader.available() != 0) {
				switch (ReadAction.values()[shouldReadNext(16, reader) - 1]) {
				case READ:
					for (RewardDrop val : lootEarned) {
						val.tier = PackUtil.unpackInt(reader);
					}
					break;
				case ABORT:
					return false;
				}
			}

			reader.popNested();

			break;
		case ABORT:
			return false;
		}
		return true;
	}
}
