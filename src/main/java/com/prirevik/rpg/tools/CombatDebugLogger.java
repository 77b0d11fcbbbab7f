/*
 * Writes combat debug messages, only in developer builds, to a log file named for the time of
 * class load under the user's home RPG/logs folder, and optionally to standard output. The static
 * block below makes the folder and file once; each logMessage call then reopens that file for
 * appending, writes one stamped line and closes it. The toFile and toConsole flags pick the
 * outputs.
 */
package com.prirevik.rpg.tools;

import com.prirevik.rpg.BuildOptions;
import com.prirevik.rpg.BuildType;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CombatDebugLogger {

    private static boolean toConsole = false;
    private static boolean toFile = true;

    /**
     * Shared pattern that both names the log file and stamps each line; it stays null outside
     * developer builds.
     */
    private static SimpleDateFormat dateFormat;
    private static File logFile;

    // Create the log file on class load so later messages can be appended to it
    static {
        if (BuildOptions.BUILD_TYPE == BuildType.DEVELOPER) {
            Date date = new Date();
            dateFormat = new SimpleDateFormat("MM-dd-yyyy_HH-mm-ss");
            String loggingTime = dateFormat.format(date);

            try {
                // The file is <home>/RPG/logs/MM-dd-yyyy_HH-mm-ss.log, built with the platform
                // separator.
                String logsPath = System.getProperty("user.home") + File.separator + "RPG" + File.separator + "logs";
                File logDir = new File(logsPath);
                logFile = new File(logsPath + File.separator + loggingTime + ".log");
                if (!logDir.exists()){
                    logDir.mkdirs();
                }
                if (!logFile.exists()) {
                    logFile.createNewFile();
                }
            }
            catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }


    public static void logMessage(String message, long battleTime) {
        if (BuildOptions.BUILD_TYPE == BuildType.DEVELOPER) {
            if (toFile) {
                // Append mode keeps earlier lines, and try-with-resources flushes and closes the
                // writer after every message.
                try (BufferedWriter out = new BufferedWriter(new FileWriter(logFile, true))) {
                    Date date = new Date();
                    // For example, battleTime 42 and message "hit" give "<timestamp> (42s) :  hit"
                    // plus the line separator.
                    out.write(dateFormat.format(date) + " (" + battleTime + "s) :  " + message + System.getProperty("line.separator"));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (toConsole) {
                System.out.println(message);
            }
        }
    }

    /**
     * Joins the print point and message with ": ", so "attack" and "miss" log as "attack: miss".
     */
    public static void logMessage(String printPoint, String message, long battleTime) {
        logMessage(printPoint + ": " + message, battleTime);
    }
}
