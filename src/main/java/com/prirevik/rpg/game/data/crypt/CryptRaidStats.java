package com.prirevik.rpg.game.data.crypt;

public class CryptRaidStats {
}
