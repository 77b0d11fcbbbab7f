/*
 * Builds a dialog that saves, restores or deletes a user's save data kept as files named "<field
 * text>.user" under the absolute path "users/". Saving sends a GetUserSaveData request, and the
 * UserSaveData reply is written through XOROutputStream with KEY. Loading reads the file back
 * through XORInputStream, parses it with MessageFactory and sends the result over the network,
 * then restarts the app. Both cipher streams start at position 0 from a copy of the same key and
 * evolve it identically per byte, so decryption only matches when a whole file is read from its
 * first byte.
 */
package com.prirevik.rpg.ui.prompts;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.utils.Array;
import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.common.ui.widgets.WrappedTextField;
import com.prirevik.net.messaging.MessageContext;
import com.prirevik.net.messaging.MessageListener;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.network.messages.GetUserSaveData;
import com.prirevik.rpg.network.messages.MessageFactory;
import com.prirevik.rpg.network.messages.UserSaveData;
import com.prirevik.rpg.ui.ButtonColor;
import com.prirevik.rpg.ui.DFTextButton;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.Styles;
import com.prirevik.rpg.ui.resources.Strings;
import com.prirevik.rpg.ui.widgets.BorderedWindow;
import com.prirevik.rpg.ui.widgets.DecisionListener;
import com.prirevik.rpg.ui.widgets.DecisionPrompt;
import com.prirevik.rpg.ui.widgets.DecisionResult;
import com.prirevik.rpg.util.UIHelper;

import org.apache.commons.lang.mutable.MutableBoolean;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SaveRestoreUserWindow extends BorderedWindow {
    
    // XOR cipher key for user save files
    static final byte[] KEY = { 1, 2, 3, 4, 5, 6, 7, 8 };
    
    /**
     * A list of buttons, one per value, labelled by getName. Clicking one reports the value to the
     * listener and then hides the popup.
     */
    static class SelectPopup<T> extends BorderedWindow {
        private Array<T> values = new Array<>();
        private SelectPopupListener<T> selectionListener;
        
        public SelectPopup(String name, Array<T> array, SelectPopupListener<T> listener) {
            super(name);
            selectionListener = listener;
            values.addAll(array);
            Table table = new Table();
            for (final T value : array) {
                // getName can be overridden per instance, as the browse button does, to show
                // something other than toString.
                DFTextButton btn = Styles.createTextButton(skin, getName(value), 14, ButtonColor.BLUE);
                btn.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        selectionListener.onSelected(value);
                        SelectPopup.this.hide();
                    }
                    
                });
                table.add(btn).pad(UIHelper.dp(.5f)).expand();
                table.row();
            }
            scrollContent.add(table).expand();
        }
        
        protected String getName(T val) {
            return val.toString();
        }
    }
    
    interface SelectPopupListener<T> {
        public void onSelected(T val);
    }
    
    /**
     * Returns null whenever reading, decryption or parsing fails, and callers treat null as "could
     * not be loaded". Parse errors also raise an on-screen notice, while errors from the file
     * itself are only printed.
     */
    static UserSaveData loadUser(FileHandle file) {
        XORInputStream istream = null;
        UserSaveData saveData = null;
        try {
            long l = file.length();
            int size = (int)l;
            // length() is a long; if casting it to int changes the value, the byte buffer below
            // could not hold the file.
            if (size != l) throw new IOException("File size >= 2 GB");
            byte[] b = file.readBytes();
            try {
                // The whole file is already in memory, so the cipher stream only wraps a
                // ByteArrayInputStream of exactly size bytes.
                istream = new XORInputStream(new ByteArrayInputStream(b));
                // Both calls must come before the first read, because an enabled readByte indexes
                // key and would fail while it is still null.
                istream.setEnabled(true);
                istream.setKey(KEY);
                byte[] ciphertext = new byte[size];
                // A single read is enough here: the overridden read(byte[], int, int) loops byte
                // by byte until len bytes are filled or the source ends.
                istream.read(ciphertext);
                MessageReader reader = new MessageReader(ciphertext);
                // The cast assumes the first message in the file is a UserSaveData, as saveUser
                // writes.
                saveData = (UserSaveData) MessageFactory.getInstance().readMessage(reader);            
            } catch (FileNotFoundException fnfe) {
                fnfe.printStackTrace();
                RPG.app.getScreenManager().getScreen().showInfoNotif("Error: " + fnfe.getMessage());
            } catch (IOException ioe) {
                ioe.printStackTrace();
                RPG.app.getScreenManager().getScreen().showInfoNotif("Error: " + ioe.getMessage());
            } finally {
                try {
                    if (istream != null) {
                        istream.close();
                    }
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }            
            }
        } catch (FileNotFoundException fnfe) {
            // errors while reading the file itself are only logged
            fnfe.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        
        return saveData;
    }
    
    /**
     * Serializes the whole message into memory first and encrypts it in one pass, overwriting any
     * existing file. Returns false after showing an error notice on failure.
     */
    private static boolean saveUser(UserSaveData saveData, FileHandle file) {
        XOROutputStream ostream = null;
        try {
            // write(false) opens the file without appending, so an earlier, longer save leaves no
            // trailing bytes.
            ostream = new XOROutputStream(file.write(false));
            ostream.setEnabled(true);
            ostream.setKey(KEY);
            BufferWriter writer = new BufferWriter();
            saveData.writeAll(writer);
            ostream.write(writer.toByteArray());
            ostream.close();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            RPG.app.getScreenManager().getScreen().showInfoNotif("Error: " + e1.getMessage());
            return false;
        } catch (IOException e2) {
            e2.printStackTrace();
            RPG.app.getScreenManager().getScreen().showInfoNotif("Error: " + e2.getMessage());
            return false;
        }
        return true;
    }
    
    public SaveRestoreUserWindow() {
        super("Save/Restore User");
        
        WrappedLabel label = Styles.createLabel("File Name:", Style.Fonts.Klepto_Shadow, 18, Colors.get("white"));
        final WrappedTextField fileField = Styles.createTextField(this.skin, "");
        
        DFTextButton browseButton = Styles.createTextButton(this.skin, "...", 16, ButtonColor.BLUE);
        browseButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // mkdirs makes sure the folder exists, so the list below can run even before the
                // first save.
                FileHandle handle = com.badlogic.gdx.Gdx.files.absolute("users/");
                handle.mkdirs();
                Array<FileHandle> arr = new Array<FileHandle>(com.badlogic.gdx.Gdx.files.absolute("users/").list());
                SelectPopup<FileHandle> popup = new SelectPopup<FileHandle>("Select File", arr,
                        new SelectPopupListener<FileHandle>() {
                    @Override
                    public void onSelected(FileHandle val) {
                        // Only the bare name goes into the field, because Save, Load and Delete
                        // append ".user" themselves.
                        fileField.setText(val.nameWithoutExtension());                       
                    }                    
                }) {
                    @Override
                    protected String getName(FileHandle val) {
                        // The popup shows full file names with extensions, while the field
                        // receives them without.
                        return val.name();
                    }
                };
                popup.show();
            }
                
        });
        
        DFTextButton saveBtn = Styles.createTextButton(this.skin, "Save", 16, ButtonColor.BLUE);
        saveBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent arg0, Actor arg1) {
                // The name is captured when Save is clicked, so later edits to the field do not
                // change where the reply is written.
                final String fileName = fileField.getText();                
                final FileHandle saveFile = com.badlogic.gdx.Gdx.files.absolute("users/" + fileName + ".user");
                final GetUserSaveData msg = new GetUserSaveData();
                // The listener is attached before the message is sent on either branch below, so
                // the reply always has a handler that writes the file.
                msg.setListener(UserSaveData.class, new MessageListener<UserSaveData>() {
                    @Override
                    public void onReceive(MessageContext context, final UserSaveData message) {
                        // The reply may arrive off the render thread; postRunnable runs the file
                        // write and notice on the libGDX application thread.
                        com.badlogic.gdx.Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                FileHandle saveFile = com.badlogic.gdx.Gdx.files.absolute("users/" + fileName + ".user");

                                if (saveUser(message, saveFile)) {                                    
                                    RPG.app.getScreenManager().getScreen().showInfoNotif("User saved!");
                                }
                            };
                            
                        });
                    }            
                });

                // Only an existing file needs confirmation. Otherwise the request goes out at once
                // and the window closes without waiting for the reply.
                if (saveFile.exists()) {
                    DecisionPrompt prompt = new DecisionPrompt();
                    prompt.setButton1Text(Strings.CANCEL);
                    prompt.setButton2Text("Overwrite");
                    prompt.setInfo("There is an existing file, overwrite user?");
                    
                    prompt.setListener(new DecisionListener() {
                        @Override
                        public void onDecision(DecisionResult result) {
                            // BUTTON_2 is the "Overwrite" button, and any other result leaves the
                            // window open and sends nothing.
                            if (result == DecisionResult.BUTTON_2) {
                                RPG.app.getNetworkProvider().sendMessage(msg);
                                SaveRestoreUserWindow.this.hide();
                            }
                            
                        }                    
                    });
                    
                    prompt.show();
                } else {
                    RPG.app.getNetworkProvider().sendMessage(msg);
                    SaveRestoreUserWindow.this.hide();
                }                                     
            }            
        });
        
        DFTextButton loadBtn = Styles.createTextButton(this.skin, "Load", 16, ButtonColor.ORANGE);
        loadBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                String fileName = fileField.getText();
                final FileHandle saveFile = com.badlogic.gdx.Gdx.files.absolute("users/" + fileName + ".user"); 
                
                if (!saveFile.exists()) {
                    RPG.app.getScreenManager().getScreen().showInfoNotif("File not found!");
                } else {
                    // loadUser has already shown a notice for parse errors, and this adds a
                    // general failure notice whenever it returns null.
                    UserSaveData saveData = loadUser(saveFile);
                    if (saveData == null) {
                        RPG.app.getScreenManager().getScreen().showInfoNotif("File could not be loaded!");
                    } else {
                        // The loaded data is sent as a message, and the restart below runs after
                        // it.
                        RPG.app.getNetworkProvider().sendMessage(saveData);
                        
                        // The callback restarts the app with the current user's ID. The
                        // MutableBoolean makes sure that restart happens at most once even if the
                        // callback fires again.
                        Tween tween = Tween.call(new TweenCallback() {
                            private final MutableBoolean restarted = new MutableBoolean(false);

                            @Override
                            public void onEvent(int arg0, BaseTween<?> arg1) {
                                if (!restarted.booleanValue()) {
                                    restarted.setValue(true);
                                    RPG.app.restart(RPG.app.getYourUser().getID(), 0);
                                }
                            }
                            
                        });
                        // The delay of 1 is measured in whatever units the app's tween manager is
                        // updated with.
                        tween.delay(1);
                        RPG.app.getTweenManager().add(tween);                    
                    }
                }
               
                // The window closes on every path, including "File not found!" and load failures.
                SaveRestoreUserWindow.this.hide();
                
            }
            
        });
        
        DFTextButton deleteBtn = Styles.createTextButton(this.skin, "Delete", 16, ButtonColor.RED);
        deleteBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                String fileName = fileField.getText();
                final FileHandle file = com.badlogic.gdx.Gdx.files.absolute("users/" + fileName + ".user");
                
                // A missing file only shows a notice. No prompt is created.
                if (!file.exists()) {
                    RPG.app.getScreenManager().getScreen().showInfoNotif("File not found!");
                    return;
                } else {
                    DecisionPrompt prompt = new DecisionPrompt();
                    prompt.setButton1Text(Strings.CANCEL);
                    prompt.setButton2Text("Overwrite");
                    prompt.setInfo("Are you sure you want to delete this user?");
                    
                    prompt.setListener(new DecisionListener() {
                        @Override
                        public void onDecision(DecisionResult result) {
                            // BUTTON_2 is the second button set above. Only then is the file
                            // deleted and the field cleared so its name is not reused by accident.
                            if (result == DecisionResult.BUTTON_2) {   
                                file.delete();
                                RPG.app.getScreenManager().getScreen().showInfoNotif("File deleted!");
                                fileField.setText("");
                            }
                        }               
                    });
                    
                    prompt.show();
                }
            }
        });
        
        // Three columns: label, field and browse button; the button row below spans all three.
        content.add(label);
        content.add(fileField).minWidth(UIHelper.dp(225));
        content.add(browseButton);
        content.row();
        
        Table buttons = new Table();
        buttons.add(deleteBtn).padRight(UIHelper.dp(12));
        buttons.add(loadBtn).padRight(UIHelper.dp(12));
        buttons.add(saveBtn);
        
        content.add(buttons).colspan(3);
    }
    
    /**
     * Decrypts by XORing each byte with a key byte that changes on every read. The stream must see
     * the same key and byte order that XOROutputStream used.
     */
    static class XORInputStream extends FilterInputStream {
        private byte[] key;
        private int pos;
        private boolean enabled;
        /**
         * Sentinel for end of input; 300 lies outside every value key[pos] ^ ch can produce (-256
         * to 255), so it never collides with data.
         */
        private static final int DONE = 300;

        public XORInputStream(InputStream in) {
            super(in);
        }

        /**
         * The key advances on every call, even when the underlying stream has ended.
         */
        private int readByte() throws IOException {
          if (enabled) {
            int ch = in.read();
            // Key mixing step. With KEY as given, the first byte sets key[0] to 1 ^ 2 = 3, shifts
            // it to 6, moves pos to 7 and XORs the input with key[7] = 8. The second byte sets
            // key[7] to 8 ^ 6 = 14, shifts it to 28, moves pos to 6 and uses key[6] = 7.
            key[pos] = (byte)(key[pos] ^ key[(pos + 1) % key.length]);
            // When the high bit is set, shift plus |1 rotates the byte left by one. For example
            // 0x81 becomes 0x03.
            if ((key[pos] & 128) == 128) {
              // leftshift w/ carry
              key[pos] = (byte)((key[pos] << 1) | 1);
            } else {
              // leftshift w/0 carry
              key[pos] = (byte)(key[pos] << 1);
            }
            // pos steps backwards and wraps, so the byte used for XOR is the neighbour before the
            // one just mutated.
            pos = (pos + key.length - 1) % key.length;
            // key[pos] is a signed byte, so the result can be negative; read() maps it back into 0
            // to 255.
            return (ch != -1 ? key[pos] ^ ch : DONE);
          } else {
            int ch = in.read();
            return (ch != -1 ? ch : DONE);
          }
        }

        @Override public int read() throws IOException {
            int ch = readByte();
            // Adding 256 turns a negative XOR result into the unsigned byte value that
            // InputStream.read must return.
            return ch == DONE ? -1 : (ch < 0 ? ch + 256 : ch);
        }

        @Override public int read(byte cbuf[], int off, int len) throws IOException {
          for (int i = off; i < off + len; i++) {
            int ch = readByte();
            // At end of input this returns the count copied so far, which is 0 when no bytes were
            // left.
            if (ch == DONE) return i - off;
            // The cast keeps only the low eight bits, so negative XOR results need no adjustment
            // here.
            cbuf[i] = (byte)ch;
          }
          return len;
        }

        // call with false to turn off encryption; cipher position will not change
        public void setEnabled(boolean val) {
          enabled = val;
        }

        public void setKey(byte[] k) {
          key = new byte[k.length];
          System.arraycopy(k, 0, key, 0, k.length);
        }
    }
    
    /**
     * Mirror of XORInputStream. The key evolution is identical, so bytes written here decrypt
     * correctly only when read back from position 0 with the same starting key.
     */
    static class XOROutputStream extends FilterOutputStream {
        private byte[] key;
        private int pos;
        private boolean enabled;
        
        public XOROutputStream(OutputStream out) {
            super(out);
        }
        
        /**
         * Mutates key[pos], steps pos back by one, then XORs the data byte with the new key[pos],
         * exactly as readByte does.
         */
        private void writeByte(byte bt) throws IOException {
            if (enabled) {
                key[pos] = (byte)(key[pos] ^ key[(pos + 1) % key.length]);
                if ((key[pos] & 128) == 128) {
                    // leftshift w/ carry
                    key[pos] = (byte)((key[pos] << 1) | 1);
                  } else {
                    // leftshift w/0 carry
                    key[pos] = (byte)(key[pos] << 1);
                  }
                pos = (pos + key.length - 1) % key.length;
                // FilterOutputStream.write(int) writes only the low eight bits, so the sign of the
                // XOR result does not matter.
                out.write((byte) (key[pos] ^ bt));
            } else {
                out.write(bt);
            }
        }
        
        // call with false to turn off encryption; cipher position will not change
        public void setEnabled(boolean val) {
            this.enabled = val;
        }
        
        /**
         * Copies the array, so the caller's key, such as KEY, is never changed by writing.
         */
        public void setKey(byte[] bytes) {
            this.key = new byte[bytes.length];
            System.arraycopy(bytes, 0, key, 0, bytes.length);
        }
        
        @Override
        public void write(int bt) throws IOException {
            writeByte((byte) bt);            
        }        
        
        @Override
        public void write(byte[] bytes) throws IOException {
            // Routed through the three-argument write so every byte passes through writeByte and
            // advances the key.
            write(bytes, 0, bytes.length);
        }
        
        @Override
        public void write(byte[] bytes, int off, int len) throws IOException {
            // Each byte is written one at a time so that the key advances once per byte.
            for (int i = off; i < off + len; i++) {
                writeByte(bytes[i]);
            }
        }
    }
}
