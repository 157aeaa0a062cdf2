/*
 * Keeps ten grade tiers, each a name and a post-count mark, read from evletor_gradewarm.properties
 * in the shared properties directory and looked up either by tier number or by a user's post
 * count. The static block creates the ten Grade objects before it builds the single instance,
 * because the constructor's loadConfig writes into those tier fields. reset re-reads the file into
 * the same objects and save writes their current values back under the same keys, so an IGrade a
 * caller already holds shows reloaded values. Load and save failures are logged, never thrown to
 * the caller.
 */
package net.evletor.grade.cache;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import net.evletor.grade.bean.IGrade;
import net.evletor.grade.bean.data.Grade;
import net.evletor.util.PropertiesCache;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Return a warm cache(without serialization) of Grade
 * @see net.evletor.grade.bean.IGrade
 * @see net.evletor.grade.bean.data.Grade
 */
public class GradeWarmCache {
    private static Log log = LogFactory.getLog(GradeWarmCache.class);

    /**
     * Each tier is reached at its own post mark, and getGradeByIndex treats the mark of the next
     * tier as the exclusive upper bound, so the ranges only split post counts cleanly when the
     * marks rise from tier 1 to tier 10.
     */
    private static IGrade gradeTier1;
    private static IGrade gradeTier2;
    private static IGrade gradeTier3;
    private static IGrade gradeTier4;
    private static IGrade gradeTier5;
    private static IGrade gradeTier6;
    private static IGrade gradeTier7;
    private static IGrade gradeTier8;
    private static IGrade gradeTier9;
    private static IGrade gradeTier10;

    /**
     * Built eagerly in the static block, so getInstance needs no locking or null check.
     */
    private static GradeWarmCache instance = null;

    static {
        // All ten tiers must exist before the instance is built below; otherwise loadConfig's
        // first setter would throw a NullPointerException, which its catch would log as fatal.
        gradeTier1 = new Grade();
        gradeTier2 = new Grade();
        gradeTier3 = new Grade();
        gradeTier4 = new Grade();
        gradeTier5 = new Grade();
        gradeTier6 = new Grade();
        gradeTier7 = new Grade();
        gradeTier8 = new Grade();
        gradeTier9 = new Grade();
        gradeTier10 = new Grade();

        instance = new GradeWarmCache();
    }

    private GradeWarmCache() {
        this.loadConfig();
    }

    /**
     * Load the detailed configuration from a property file.
     */
    private void loadConfig() {
        if (log.isInfoEnabled())
            log.info("Starts to parse the config file named evletor_gradewarm.properties, and read it to Memory.");

        // A missing or unreadable file, or a non-numeric index, is logged and swallowed; tiers set
        // before the failure keep their new values and later tiers keep whatever they held before.
        try {
            // Initialize the accessory parameters.
            FileInputStream inputStream = new FileInputStream(PropertiesCache
                    .getInstance().getPropertiesDirectory()
                    + "/evletor_gradewarm.properties");
            Properties props = new Properties();
            try {
                // The finally closes the stream even when load throws.
                props.load(inputStream);
            } finally {
                inputStream.close();
            }

            // A missing name key yields an empty string and a missing index key yields 0; a value
            // such as "10a" makes parseInt throw NumberFormatException, which skips every later
            // tier.
            gradeTier1.setMName(props.getProperty("grade1Name", ""));
            gradeTier1.setMPostMark(Integer.parseInt(props.getProperty(
                    "grade1Index", "0")));

            gradeTier2.setMName(props.getProperty("grade2Name", ""));
            gradeTier2.setMPostMark(Integer.parseInt(props.getProperty(
                    "grade2Index", "0")));

            gradeTier3.setMName(props.getProperty("grade3Name", ""));
            gradeTier3.setMPostMark(Integer.parseInt(props.getProperty(
                    "grade3Index", "0")));

            gradeTier4.setMName(props.getProperty("grade4Name", ""));
            gradeTier4.setMPostMark(Integer.parseInt(props.getProperty(
                    "grade4Index", "0")));

            gradeTier5.setMName(props.getProperty("grade5Name", ""));
            gradeTier5.setMPostMark(Integer.parseInt(props.getProperty(
                    "grade5Index", "0")));

            gradeTier6.setMName(props.getProperty("grade6Name", ""));
            gradeTier6.setMPostMark(Integer.parseInt(props.getProperty(
                    "grade6Index", "0")));

            gradeTier7.setMName(props.getProperty("grade7Name", ""));
            gradeTier7.setMPostMark(Integer.parseInt(props.getProperty(
                    "grade7Index", "0")));

            gradeTier8.setMName(props.getProperty("grade8Name", ""));
            gradeTier8.setMPostMark(Integer.parseInt(props.getProperty(
                    "grade8Index", "0")));

            gradeTier9.setMName(props.getProperty("grade9Name", ""));
            gradeTier9.setMPostMark(Integer.parseInt(props.getProperty(
                    "grade9Index", "0")));

            gradeTier10.setMName(props.getProperty("grade10Name", ""));
            gradeTier10.setMPostMark(Integer.parseInt(props.getProperty(
                    "grade10Index", "0")));

            props.clear();
        } catch (Exception e) {
            log
                    .fatal("Error occurs while doing the method of void init() in GradeWarmCache.class: "
                            + e.toString());
        }
    }

    /**
     * Get a instance of GradeWarmCache.
     * @return GradeWarmCache Return an instance of GradeWarmCache.
     */
    public static GradeWarmCache getInstance() {
        if (log.isDebugEnabled())
            log.debug("Gets a instance of GradeWarmCache.");

        // Every call returns the same object, created during class initialization.
        return instance;
    }

    /**
     * Get a grade information by type.
     * @param type The type of a grade.
     * @return IGrade Return an object of Grade, which maintains the data.
     * @see net.evletor.grade.bean.IGrade
     * @see net.evletor.grade.bean.data.Grade
     */
    public IGrade getGrade(int type) {
        if (log.isInfoEnabled())
            log.info("Gets a instance of Grade");

        // Any type outside 1 to 10, for example 0 or 11, falls through to default and gets tier 1.
        switch (type) {
        case 1:
            return gradeTier1;
        case 2:
            return gradeTier2;
        case 3:
            return gradeTier3;
        case 4:
            return gradeTier4;
        case 5:
            return gradeTier5;
        case 6:
            return gradeTier6;
        case 7:
            return gradeTier7;
        case 8:
            return gradeTier8;
        case 9:
            return gradeTier9;
        case 10:
            return gradeTier10;
        default:
            return gradeTier1;
        }
    }

    /**
     * Get a Grade by the index of user's posts.
     * @param index The index of user's posts.
     * @return IGrade Return the detail info of Grade.
     */
    public IGrade getGradeByIndex(int index) {
        // Example with marks 0, 10, 50 and so on up to tier 10: index 25 is not below tier 1's
        // mark, fails [0,10), and matches [10,50), giving tier 2. Any index at or above tier 10's
        // mark, or one that matches no range, reaches the final else and gets tier 10. Two equal
        // adjacent marks give the lower tier an empty range.
        IGrade grade = null;

        // Zero and negative indexes, and any index below tier 1's mark, map to tier 1.
        if (index <= 0 || index < gradeTier1.getMPostMark())
            grade = gradeTier1;
        else if (index >= gradeTier1.getMPostMark()
                && index < gradeTier2.getMPostMark())
            grade = gradeTier1;
        else if (index >= gradeTier2.getMPostMark()
                && index < gradeTier3.getMPostMark())
            grade = gradeTier2;
        else if (index >= gradeTier3.getMPostMark()
                && index < gradeTier4.getMPostMark())
            grade = gradeTier3;
        else if (index >= gradeTier4.getMPostMark()
                && index < gradeTier5.getMPostMark())
            grade = gradeTier4;
        else if (index >= gradeTier5.getMPostMark()
                && index < gradeTier6.getMPostMark())
            grade = gradeTier5;
        else if (index >= gradeTier6.getMPostMark()
                && index < gradeTier7.getMPostMark())
            grade = gradeTier6;
        else if (index >= gradeTier7.getMPostMark()
                && index < gradeTier8.getMPostMark())
            grade = gradeTier7;
        else if (index >= gradeTier8.getMPostMark()
                && index < gradeTier9.getMPostMark())
            grade = gradeTier8;
        else if (index >= gradeTier9.getMPostMark()
                && index < gradeTier10.getMPostMark())
            grade = gradeTier9;
        else
            grade = gradeTier10;

        return grade;
    }

    /**
     * This method is used to reset the values of instance GradeWarmCache
     * object.
     */
    public void reset() {
        // Re-reads the file into the existing tier objects, so in-memory changes that were never
        // saved are lost.
        this.loadConfig();
    }

    /**
     * Save the data we have changed. In particularly, we use this method to
     * manage the evletor_gradewarm.properties.
     */
    public void save() {
        // The twenty keys are built in memory before the file is opened, so an exception here
        // leaves the file untouched.
        try {
            // Initialize the accessory parameters.
            Properties props = new Properties();
            props.setProperty("grade1Name", gradeTier1.getMName());
            props.setProperty("grade1Index", String.valueOf(gradeTier1
                    .getMPostMark()));
            props.setProperty("grade2Name", gradeTier2.getMName());
            props.setProperty("grade2Index", String.valueOf(gradeTier2
                    .getMPostMark()));
            props.setProperty("grade3Name", gradeTier3.getMName());
            props.setProperty("grade3Index", String.valueOf(gradeTier3
                    .getMPostMark()));
            props.setProperty("grade4Name", gradeTier4.getMName());
            props.setProperty("grade4Index", String.valueOf(gradeTier4
                    .getMPostMark()));
            props.setProperty("grade5Name", gradeTier5.getMName());
            props.setProperty("grade5Index", String.valueOf(gradeTier5
                    .getMPostMark()));
            props.setProperty("grade6Name", gradeTier6.getMName());
            props.setProperty("grade6Index", String.valueOf(gradeTier6
                    .getMPostMark()));
            props.setProperty("grade7Name", gradeTier7.getMName());
            props.setProperty("grade7Index", String.valueOf(gradeTier7
                    .getMPostMark()));
            props.setProperty("grade8Name", gradeTier8.getMName());
            props.setProperty("grade8Index", String.valueOf(gradeTier8
                    .getMPostMark()));
            props.setProperty("grade9Name", gradeTier9.getMName());
            props.setProperty("grade9Index", String.valueOf(gradeTier9
                    .getMPostMark()));
            props.setProperty("grade10Name", gradeTier10.getMName());
            props.setProperty("grade10Index", String.valueOf(gradeTier10
                    .getMPostMark()));

            // Opening the stream truncates the existing file, so a failure during store can leave
            // it partly written.
            FileOutputStream out = new FileOutputStream(PropertiesCache
                    .getInstance().getPropertiesDirectory()
                    + "/evletor_gradewarm.properties");
            try {
                // The embedded line break followed by a hash produces two comment lines, and store
                // adds its own timestamp comment line after them.
                props
                        .store(
                                out,
                                "Grade Warm specific configuration options\r\n#Warning: Please modifies the values from admincenter,not here.");
            } finally {
                out.close();
            }
            props.clear();
        } catch (Exception e) {
            // Because the exception is only logged, a caller cannot tell whether the file was
            // written.
            log
                    .fatal("Error occurs while doing the method of void save() in GradeWarmCache.class: "
                            + e.toString());
        }
    }
}
