package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.rpg.ui.RPGSkin;
import com.prirevik.rpg.util.UIHelper;

/**
 * A row of crypt skulls: the skulls won of the most there are, the third one gold, the rest
 * empty.
 */
public class CryptSkullTable extends Table {

    public CryptSkullTable(RPGSkin skin, int skulls, int maxSkulls) {
        // The skull drawables are in this optional atlas, which is loaded before they are looked
        // up.
        UIHelper.loadOptionalDynamicUI("ui/external_crypt.atlas");
        for (int i = 0; i < maxSkulls; i++) {
            // Only a won third skull is gold. With 3 won of 3, the row reads complete, complete,
            // gold. With 2 won of 3, the third is empty.
            String drawable = i >= skulls ? "external_crypt/external_crypt/crypt_status_incomplete"
                    : i == 2 ? "external_crypt/external_crypt/crypt_status_gold" : "external_crypt/external_crypt/crypt_status_complete";
            add(new Image(skin.getDrawable(drawable), Scaling.fit)).size(UIHelper.dp(20)).pad(UIHelper.dp(1));
        }
    }
}
