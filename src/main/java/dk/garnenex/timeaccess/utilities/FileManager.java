/*
 * Reads and writes text files in the plugin's data folder through one lazily created shared
 * instance. readFile returns a file's lines joined by "\n", and writeFile replaces a file's whole
 * content, returning whether it could be opened.
 */
package dk.garnenex.timeaccess.utilities;

import dk.garnenex.timeaccess.Main;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.Scanner;

public class FileManager {

    /***********************************************
     * VARIABLES
     **********************************************/

    private static FileManager instance;

    /***********************************************
     * METHODS
     **********************************************/
    
    public static FileManager getInstance() {
        // The instance is created on the first call, and later calls return that same object.
        if (instance == null)
            instance = new FileManager();
        
        return instance;
    }
    
    public String readFile(String filename) {
        String result = "";
        try {
            FileInputStream filein = new FileInputStream(Main.plugin.getDataFolder()
                    + "/" + filename);
            Scanner scan = new Scanner(filein);
            // Lines are joined with "\n"; the separator that writeFile appends is dropped.
            String separator = "";
            // hasNext looks for a non-whitespace token, so blank or whitespace-only lines after
            // the last non-blank line are never read.
            while (scan.hasNext()) {
                result += separator + scan.nextLine();
                separator = "\n";
            }
            scan.close();
            return result;
        } catch (FileNotFoundException e) {
            // A missing file gives "", the same result as an empty file, so callers cannot tell
            // the two apart.
            return "";
        }
    }

    public boolean writeFile(String filename, String content) {
        try {
            // Opening a PrintWriter by file name creates the file or truncates an existing one.
            PrintWriter pw = new PrintWriter(Main.plugin.getDataFolder()
                    + "/" + filename);
            pw.println(content);
            pw.flush();
            pw.close();

            return true;
        } catch (FileNotFoundException e) {
            // On failure the stack trace is printed and false is returned, leaving the file
            // unwritten.
            e.printStackTrace();
            return false;
        }
    }
}
