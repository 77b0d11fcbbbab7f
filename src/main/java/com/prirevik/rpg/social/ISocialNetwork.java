package com.prirevik.rpg.social;

public interface ISocialNetwork {
}
