/*
 * Encodes and decodes a network message that holds two ordered lists of Action records, the main
 * actions and the upsell actions, in either of two wire layouts. The reading constructor looks at
 * one header byte and then takes one of two paths. On the V1 path, each Action decodes itself in
 * turn after a 42 marker. On the field-tagged path, innerRead reads each list as a block of
 * columns: the element count, then every ID, every command, hero type and item type, and finally
 * the extra maps. writeData and writeDataV1 emit the same two layouts in the same order, so a
 * column or its position must be changed in the matching reader and writer together.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ActionGroup extends NetworkMessage {

   /**
    * The same literal is also passed to super in both constructors and returned by
    * getFullName_Static, so renaming the message means changing every copy.
    */
   private static final String FULL_NAME = "ActionGroup1";
   /**
    * Never null after construction: both constructors start with an empty list, and the readers
    * replace it with a list sized to the decoded count.
    */
   public List<Action> actions;
   /**
    * Encoded after actions in both layouts, with exactly the same column structure as actions.
    */
   public List<Action> upsellActions;


   /**
    * Starts with both lists empty, ready to be filled and written.
    */
   public ActionGroup() {
      super("ActionGroup1");
      this.actions = new ArrayList(0);
      this.upsellActions = new ArrayList(0);
   }

   /**
    * An input with no bytes at all is accepted as a V1 message with both lists empty.
    */
   public ActionGroup(MessageReader reader) throws IOException {
      super("ActionGroup1", reader);
      this.actions = new ArrayList(0);
      this.upsellActions = new ArrayList(0);
      if(reader.available() == 0) {
         this.setVersion(GruntVersion.V1);
      } else {
         // 42 introduces the V1 layout (followed by three zero bytes), 43 the field-tagged layout
         int header = reader.read();
         switch(header) {
         case 42:
            // The marker bytes read here are the reason innerReadV1 is told that its marker has
            // already been consumed.
            if(reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
               this.setVersion(GruntVersion.V1);
               this.innerReadV1(reader, true);
            }
            break;
         case 43:
            // The field-tagged layout has no further header bytes after 43, so reading goes
            // straight to the actions field.
            this.innerRead(reader);
            break;
         default:
            // Any other header byte, for example 44, fails with a RuntimeException rather than an
            // IOException.
            throw new RuntimeException("Incompatable grunt version \'" + header + "\'");
         }

      }
   }

   /**
    * Gives the message name without needing an instance, and matches what the constructors pass to
    * super.
    */
   public static String getFullName_Static() {
      return "ActionGroup1";
   }

   /**
    * Rejects a negative count, or a count larger than the bytes still unread. For example, a count
    * of 5 with 3 bytes left throws before any list is allocated, so the capacity later passed to
    * new ArrayList is bounded by the input length.
    */
   private static void checkSize(int size, MessageReader reader) throws IOException {
      if(size < 0 || size > reader.available()) {
         throw new IOException("Invalid element count " + size);
      }
   }

   protected boolean innerRead(MessageReader reader) throws IOException {
      // Reads actions first and then upsellActions. As soon as either reports ABORT it returns
      // false, and the upsell field is not attempted after an abort on actions.
      return !this.innerReadFieldActions(reader)?false:(!this.innerReadFieldUpsellActions(reader)?false:true);
   }

   /**
    * Returns false only when shouldReadNext answers ABORT. If no bytes remain, or the answer is
    * neither READ nor ABORT, the field is skipped and actions keeps its current list.
    */
   protected boolean innerReadFieldActions(MessageReader reader) throws IOException {
      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            reader.beginBlock();
            // The count is read with unpackSize and validated before the list is sized from it.
            int size = PackUtil.unpackSize(reader);
            checkSize(size, reader);
            this.actions = new ArrayList(size);

            // Placeholder Actions are created first because each following column fills one
            // attribute across all elements at a time. Every column loop relies on the list
            // iterating in this same order.
            for(int index = 0; index < size; ++index) {
               Action newAction = new Action();
               this.actions.add(newAction);
            }

            // Each column is optional. When the input ends or the marker check says skip, the
            // remaining attributes keep whatever new Action() gave them, so a message with fewer
            // columns still decodes.
            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  Iterator iterator = this.actions.iterator();

                  while(iterator.hasNext()) {
                     Action action = (Action)iterator.next();
                     // ID column: one packed int per action, in list order.
                     action.iD = PackUtil.unpackInt(reader);
                  }
                  break;
               case ABORT:
                  return false;
               default:
                  break;
               }
            }

            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  Iterator iterator = this.actions.iterator();

                  while(iterator.hasNext()) {
                     Action action = (Action)iterator.next();
                     int ordinal = PackUtil.unpackInt(reader);
                     Object type;
                     // An ordinal outside the enum's range maps to DEFAULT instead of throwing.
                     // With a four-constant enum, ordinals -1 and 7 both become
                     // CommandType.DEFAULT.
                     if(ordinal >= 0 && ordinal < CommandType.valuesCached().length) {
                        type = CommandType.valuesCached()[ordinal];
                     } else {
                        type = CommandType.DEFAULT;
                     }

                     action.command = (CommandType)type;
                  }
                  break;
               case ABORT:
                  return false;
               default:
                  break;
               }
            }

            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  Iterator iterator = this.actions.iterator();

                  while(iterator.hasNext()) {
                     Action action = (Action)iterator.next();
                     int ordinal = PackUtil.unpackInt(reader);
                     Object type;
                     // Same range rule as the command column, applied to UnitType for heroType.
                     if(ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                        type = UnitType.valuesCached()[ordinal];
                     } else {
                        type = UnitType.DEFAULT;
                     }

                     action.heroType = (UnitType)type;
                  }
                  break;
               case ABORT:
                  return false;
               default:
                  break;
               }
            }

            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  Iterator iterator = this.actions.iterator();

                  while(iterator.hasNext()) {
                     Action action = (Action)iterator.next();
                     int ordinal = PackUtil.unpackInt(reader);
                     Object type;
                     // Same range rule again, applied to ItemType for itemType.
                     if(ordinal >= 0 && ordinal < ItemType.valuesCached().length) {
                        type = ItemType.valuesCached()[ordinal];
                     } else {
                        type = ItemType.DEFAULT;
                     }

                     action.itemType = (ItemType)type;
                  }
                  break;
               case ABORT:
                  return false;
               default:
                  break;
               }
            }

            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  // extras are stored as columns: all sizes, then all keys, then all values
                  ArrayList extraSizes = new ArrayList();
                  Iterator sizeIterator = this.actions.iterator();

                  // Every action gets a fresh EnumMap here, even when its size is 0, which
                  // replaces any extra it had before.
                  while(sizeIterator.hasNext()) {
                     Action action = (Action)sizeIterator.next();
                     action.extra = new EnumMap(ActionExtraType.class);
                     extraSizes.add(Integer.valueOf(PackUtil.unpackSize(reader)));
                  }

                  // Worked layout: with two actions of sizes 2 and 1, the stream holds 2, 1, then
                  // three key ordinals k1 k2 k3, then three strings v1 v2 v3. Action 0 ends with
                  // {k1=v1, k2=v2} and action 1 with {k3=v3}.
                  ArrayList extraKeys = new ArrayList();
                  int actionIndex = 0;
                  Iterator keyIterator = this.actions.iterator();

                  while(keyIterator.hasNext()) {
                     Action action = (Action)keyIterator.next();
                     extraKeys.add(new ArrayList());
                     int count = ((Integer)extraSizes.get(actionIndex)).intValue();

                     for(int keyIndex = 0; keyIndex < count; ++keyIndex) {
                        int ordinal = PackUtil.unpackInt(reader);
                        Object type;
                        // Unknown key ordinals also fall back to ActionExtraType.DEFAULT, so key
                        // and value counts stay aligned.
                        if(ordinal >= 0 && ordinal < ActionExtraType.valuesCached().length) {
                           type = ActionExtraType.valuesCached()[ordinal];
                        } else {
                           type = ActionExtraType.DEFAULT;
                        }

                        ((List)extraKeys.get(actionIndex)).add((ActionExtraType)type);
                     }

                     ++actionIndex;
                  }

                  ArrayList extraValues = new ArrayList();
                  actionIndex = 0;
                  Iterator valueIterator = this.actions.iterator();

                  // Values are read as strings in the same per-action order as the keys, so the
                  // i-th value belongs to the i-th key.
                  while(valueIterator.hasNext()) {
                     Action action = (Action)valueIterator.next();
                     extraValues.add(new ArrayList());
                     int count = ((Integer)extraSizes.get(actionIndex)).intValue();

                     for(int valueIndex = 0; valueIndex < count; ++valueIndex) {
                        String value = PackUtil.unpackString(reader);
                        ((List)extraValues.get(actionIndex)).add(value);
                     }

                     ++actionIndex;
                  }

                  actionIndex = 0;
                  Iterator entryIterator = this.actions.iterator();

                  while(entryIterator.hasNext()) {
                     Action action = (Action)entryIterator.next();
                     List keys = (List)extraKeys.get(actionIndex);
                     List values = (List)extraValues.get(actionIndex);
                     int count = ((Integer)extraSizes.get(actionIndex)).intValue();

                     // Pairs keys and values by position. A repeated key replaces the earlier
                     // entry in the map, so if two ordinals both decode to DEFAULT, the later
                     // value wins and the map holds fewer entries than the count read.
                     for(int entryIndex = 0; entryIndex < count; ++entryIndex) {
                        ((Map)action.extra).put(keys.get(entryIndex), values.get(entryIndex));
                     }

                     ++actionIndex;
                  }
                  break;
               case ABORT:
                  return false;
               default:
                  break;
               }
            }

            // Closes the block opened for this field; this is reached only when no column answered
            // ABORT.
            reader.endBlock();
            break;
         case ABORT:
            return false;
         default:
            break;
         }
      }

      return true;
   }

   /**
    * Same format, optional columns and fallback rules as innerReadFieldActions, applied to
    * upsellActions. A change to either method needs the same change in the other.
    */
   protected boolean innerReadFieldUpsellActions(MessageReader reader) throws IOException {
      if(reader.available() != 0) {
         switch(this.shouldReadNext(16, reader)) {
         case READ:
            reader.beginBlock();
            int size = PackUtil.unpackSize(reader);
            checkSize(size, reader);
            this.upsellActions = new ArrayList(size);

            for(int index = 0; index < size; ++index) {
               Action newAction = new Action();
               this.upsellActions.add(newAction);
            }

            // As with actions, a missing or skipped column leaves the placeholder's default value.
            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  Iterator iterator = this.upsellActions.iterator();

                  while(iterator.hasNext()) {
                     Action action = (Action)iterator.next();
                     action.iD = PackUtil.unpackInt(reader);
                  }
                  break;
               case ABORT:
                  return false;
               default:
                  break;
               }
            }

            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  Iterator iterator = this.upsellActions.iterator();

                  while(iterator.hasNext()) {
                     Action action = (Action)iterator.next();
                     int ordinal = PackUtil.unpackInt(reader);
                     Object type;
                     // Out-of-range ordinals become DEFAULT here too, instead of failing the read.
                     if(ordinal >= 0 && ordinal < CommandType.valuesCached().length) {
                        type = CommandType.valuesCached()[ordinal];
                     } else {
                        type = CommandType.DEFAULT;
                     }

                     action.command = (CommandType)type;
                  }
                  break;
               case ABORT:
                  return false;
               default:
                  break;
               }
            }

            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  Iterator iterator = this.upsellActions.iterator();

                  while(iterator.hasNext()) {
                     Action action = (Action)iterator.next();
                     int ordinal = PackUtil.unpackInt(reader);
                     Object type;
                     if(ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                        type = UnitType.valuesCached()[ordinal];
                     } else {
                        type = UnitType.DEFAULT;
                     }

                     action.heroType = (UnitType)type;
                  }
                  break;
               case ABORT:
                  return false;
               default:
                  break;
               }
            }

            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  Iterator iterator = this.upsellActions.iterator();

                  while(iterator.hasNext()) {
                     Action action = (Action)iterator.next();
                     int ordinal = PackUtil.unpackInt(reader);
                     Object type;
                     if(ordinal >= 0 && ordinal < ItemType.valuesCached().length) {
                        type = ItemType.valuesCached()[ordinal];
                     } else {
                        type = ItemType.DEFAULT;
                     }

                     action.itemType = (ItemType)type;
                  }
                  break;
               case ABORT:
                  return false;
               default:
                  break;
               }
            }

            if(reader.available() != 0) {
               switch(this.shouldReadNext(16, reader)) {
               case READ:
                  // extras are stored as columns: all sizes, then all keys, then all values
                  ArrayList extraSizes = new ArrayList();
                  Iterator sizeIterator = this.upsellActions.iterator();

                  while(sizeIterator.hasNext()) {
                     Action action = (Action)sizeIterator.next();
                     // Each upsell action gets a new EnumMap before its size is recorded, even
                     // when the size is 0.
                     action.extra = new EnumMap(ActionExtraType.class);
                     extraSizes.add(Integer.valueOf(PackUtil.unpackSize(reader)));
                  }

                  ArrayList extraKeys = new ArrayList();
                  int actionIndex = 0;
                  Iterator keyIterator = this.upsellActions.iterator();

                  while(keyIterator.hasNext()) {
                     Action action = (Action)keyIterator.next();
                     extraKeys.add(new ArrayList());
                     int count = ((Integer)extraSizes.get(actionIndex)).intValue();

                     for(int keyIndex = 0; keyIndex < count; ++keyIndex) {
                        int ordinal = PackUtil.unpackInt(reader);
                        Object type;
                        // Unknown key ordinals fall back to ActionExtraType.DEFAULT, exactly as in
                        // the actions field.
                        if(ordinal >= 0 && ordinal < ActionExtraType.valuesCached().length) {
                           type = ActionExtraType.valuesCached()[ordinal];
                        } else {
                           type = ActionExtraType.DEFAULT;
                        }

                        ((List)extraKeys.get(actionIndex)).add((ActionExtraType)type);
                     }

                     ++actionIndex;
                  }

                  ArrayList extraValues = new ArrayList();
                  actionIndex = 0;
                  Iterator valueIterator = this.upsellActions.iterator();

                  while(valueIterator.hasNext()) {
                     Action action = (Action)valueIterator.next();
                     extraValues.add(new ArrayList());
                     int count = ((Integer)extraSizes.get(actionIndex)).intValue();

                     for(int valueIndex = 0; valueIndex < count; ++valueIndex) {
                        String value = PackUtil.unpackString(reader);
                        ((List)extraValues.get(actionIndex)).add(value);
                     }

                     ++actionIndex;
                  }

                  actionIndex = 0;
                  Iterator entryIterator = this.upsellActions.iterator();

                  while(entryIterator.hasNext()) {
                     Action action = (Action)entryIterator.next();
                     List keys = (List)extraKeys.get(actionIndex);
                     List values = (List)extraValues.get(actionIndex);
                     int count = ((Integer)extraSizes.get(actionIndex)).intValue();

                     // Values are paired with keys by position, and a repeated key keeps the later
                     // value.
                     for(int entryIndex = 0; entryIndex < count; ++entryIndex) {
                        ((Map)action.extra).put(keys.get(entryIndex), values.get(entryIndex));
                     }

                     ++actionIndex;
                  }
                  break;
               case ABORT:
                  return false;
               default:
                  break;
               }
            }

            // Ends the upsell block, which is the last field of the tagged layout.
            reader.endBlock();
            break;
         case ABORT:
            return false;
         default:
            break;
         }
      }

      return true;
   }

   /**
    * Reads the V1 layout: a marker 42 unless the caller has already consumed it, the action count,
    * each Action decoded by its own V1 reader, then an optional upsell section introduced by
    * another 42.
    */
   public void innerReadV1(MessageReader reader, boolean markerConsumed) throws IOException {
      if(!markerConsumed) {
         // If the input is empty, or the first packed int is not 42, nothing more is read, and
         // that int has already been taken from the input.
         if(!(reader.available() != 0 && PackUtil.unpackInt(reader) == 42)) {
            return;
         }
      }

      // The count is read with unpackInt here, not unpackSize as in the tagged layout, to match
      // writeDataV1, which writes it with packInt.
      int size = PackUtil.unpackInt(reader);
      checkSize(size, reader);
      this.actions = new ArrayList(size);

      int counter;
      Action action;
      for(counter = 0; counter < size; ++counter) {
         action = new Action();
         // Elements are decoded one after another, so each Action must consume exactly its own
         // bytes for the next one to start in the right place.
         action.innerReadV1(reader, false);
         this.actions.add(action);
      }

      // The upsell section is read only when bytes remain and the next int is 42; otherwise
      // upsellActions keeps the empty list from the constructor. The counter variable is reused as
      // the upsell count.
      if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
         counter = PackUtil.unpackInt(reader);
         checkSize(counter, reader);
         this.upsellActions = new ArrayList(counter);

         for(int upsellIndex = 0; upsellIndex < counter; ++upsellIndex) {
            action = new Action();
            action.innerReadV1(reader, false);
            this.upsellActions.add(action);
         }

      }
   }

   /**
    * Builds on each list's own toString, so the output contains every Action's toString in list
    * order.
    */
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("ActionGroup [");
      StringBuilder part = new StringBuilder("actions=");
      builder.append(part.append(this.actions).toString());
      part = new StringBuilder(", upsellActions=");
      builder.append(part.append(this.upsellActions).toString());
      builder.append("]");
      return builder.toString();
   }

   /**
    * Writes the field-tagged body: for each list, the 16 marker, a block with the count, then five
    * columns each preceded by 16, in the order the innerReadField methods expect. Every action
    * needs non-null command, heroType, itemType and extra, because ordinal() and size() are called
    * on them.
    */
   public void writeData(BufferWriter writer) throws IOException {
      writer.write(16);
      writer.beginBlock();
      // The count is written with packInt and read back with unpackSize.
      PackUtil.packInt(writer, this.actions.size());
      writer.write(16);
      Iterator iterator = this.actions.iterator();

      Action action;
      while(iterator.hasNext()) {
         action = (Action)iterator.next();
         PackUtil.packInt(writer, action.iD);
      }

      writer.write(16);
      iterator = this.actions.iterator();

      while(iterator.hasNext()) {
         action = (Action)iterator.next();
         // Enums travel as ordinals, so reordering CommandType, UnitType or ItemType changes what
         // a stored ordinal decodes to.
         PackUtil.packInt(writer, action.command.ordinal());
      }

      writer.write(16);
      iterator = this.actions.iterator();

      while(iterator.hasNext()) {
         action = (Action)iterator.next();
         PackUtil.packInt(writer, action.heroType.ordinal());
      }

      writer.write(16);
      iterator = this.actions.iterator();

      while(iterator.hasNext()) {
         action = (Action)iterator.next();
         PackUtil.packInt(writer, action.itemType.ordinal());
      }

      writer.write(16);
      iterator = this.actions.iterator();

      while(iterator.hasNext()) {
         action = (Action)iterator.next();
         // Sizes column: all map sizes come before any keys, matching the reader's three passes.
         PackUtil.packInt(writer, action.extra.size());
      }

      // remembers the key order written for each extra map so values follow the same order
      HashMap keysByExtra = new HashMap();
      iterator = this.actions.iterator();

      while(iterator.hasNext()) {
         action = (Action)iterator.next();
         keysByExtra.put(action.extra, new ArrayList());
         // When extra is an EnumMap, as the readers create, its keys come out in ascending ordinal
         // order, and that order is recorded for the value pass.
         Iterator keyIterator = action.extra.keySet().iterator();

         while(keyIterator.hasNext()) {
            ActionExtraType type = (ActionExtraType)keyIterator.next();
            PackUtil.packInt(writer, type.ordinal());
            ((List)keysByExtra.get(action.extra)).add(type);
         }
      }

      iterator = this.actions.iterator();

      while(iterator.hasNext()) {
         action = (Action)iterator.next();
         Iterator typeIterator = ((List)keysByExtra.get(action.extra)).iterator();

         while(typeIterator.hasNext()) {
            ActionExtraType type = (ActionExtraType)typeIterator.next();
            // Values are written in the recorded key order, so value i lines up with key i when
            // read back.
            PackUtil.packString(writer, (String)action.extra.get(type));
         }
      }

      // Closes the actions block before the upsell field's marker is written.
      writer.endBlock();
      // The upsell field repeats the same marker, block, count and five-column layout.
      writer.write(16);
      writer.beginBlock();
      PackUtil.packInt(writer, this.upsellActions.size());
      writer.write(16);
      iterator = this.upsellActions.iterator();

      while(iterator.hasNext()) {
         action = (Action)iterator.next();
         PackUtil.packInt(writer, action.iD);
      }

      writer.write(16);
      iterator = this.upsellActions.iterator();

      while(iterator.hasNext()) {
         action = (Action)iterator.next();
         PackUtil.packInt(writer, action.command.ordinal());
      }

      writer.write(16);
      iterator = this.upsellActions.iterator();

      while(iterator.hasNext()) {
         action = (Action)iterator.next();
         PackUtil.packInt(writer, action.heroType.ordinal());
      }

      writer.write(16);
      iterator = this.upsellActions.iterator();

      while(iterator.hasNext()) {
         action = (Action)iterator.next();
         PackUtil.packInt(writer, action.itemType.ordinal());
      }

      writer.write(16);
      iterator = this.upsellActions.iterator();

      while(iterator.hasNext()) {
         action = (Action)iterator.next();
         PackUtil.packInt(writer, action.extra.size());
      }

      // A separate map keeps the upsell key order apart from the one recorded for actions.
      HashMap upsellKeysByExtra = new HashMap();
      iterator = this.upsellActions.iterator();

      while(iterator.hasNext()) {
         action = (Action)iterator.next();
         upsellKeysByExtra.put(action.extra, new ArrayList());
         Iterator keyIterator = action.extra.keySet().iterator();

         while(keyIterator.hasNext()) {
            ActionExtraType type = (ActionExtraType)keyIterator.next();
            PackUtil.packInt(writer, type.ordinal());
            ((List)upsellKeysByExtra.get(action.extra)).add(type);
         }
      }

      iterator = this.upsellActions.iterator();

      while(iterator.hasNext()) {
         action = (Action)iterator.next();
         Iterator typeIterator = ((List)upsellKeysByExtra.get(action.extra)).iterator();

         while(typeIterator.hasNext()) {
            ActionExtraType type = (ActionExtraType)typeIterator.next();
            // Upsell values follow their own recorded key order, mirroring the actions field.
            PackUtil.packString(writer, (String)action.extra.get(type));
         }
      }

      // Ends the upsell block, which is the last thing writeData emits.
      writer.endBlock();
   }

   /**
    * Writes the V1 layout: marker 42, the count, and each action writing itself. The upsell
    * section is always written with its own 42 marker, even when empty, so innerReadV1 finds it on
    * read.
    */
   public void writeDataV1(BufferWriter writer) throws IOException {
      PackUtil.packInt(writer, 42);
      PackUtil.packInt(writer, this.actions.size());

      Action action;
      // The update clause runs after next() has assigned action, so each element is written
      // exactly once and in list order.
      for(Iterator iterator = this.actions.iterator(); iterator.hasNext(); action.writeDataV1(writer)) {
         action = (Action)iterator.next();
      }

      PackUtil.packInt(writer, 42);
      PackUtil.packInt(writer, this.upsellActions.size());

      Action upsellAction;
      // Same loop shape as above, applied to the upsell actions.
      for(Iterator upsellIterator = this.upsellActions.iterator(); upsellIterator.hasNext(); upsellAction.writeDataV1(writer)) {
         upsellAction = (Action)upsellIterator.next();
      }

   }
}
