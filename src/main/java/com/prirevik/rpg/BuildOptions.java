package com.prirevik.rpg;

/** What this build is: set from system properties (rpg.build, rpg.tool, rpg.server) at start. */
public final class BuildOptions {
    /**
     * valueOf is case-sensitive and throws on a name that is no constant, so a bad property fails
     * class initialisation.
     */
    public static final BuildType BUILD_TYPE = BuildType.valueOf(System.getProperty("rpg.build", "RELEASE"));
    public static final ToolType TOOL_MODE = ToolType.valueOf(System.getProperty("rpg.tool", "NONE"));
    public static final ServerType SERVER_TYPE = ServerType.valueOf(System.getProperty("rpg.server", "LOCAL"));

    private BuildOptions() {
    }
}
