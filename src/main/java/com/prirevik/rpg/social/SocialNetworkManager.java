package com.prirevik.rpg.social;

public class SocialNetworkManager {
}
