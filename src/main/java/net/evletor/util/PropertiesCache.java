/*
 * Loads the global settings from globals.properties once, keeps them in memory, and writes them
 * back on request. The directory and file paths come from ConnectionCache, and the file is read
 * from its properties directory. The single instance is built when the class loads, and its
 * constructor does the whole load. Setters change only the in-memory values, so save() must be
 * called before a change reaches the file. If loading fails, the fields not yet parsed keep Java
 * defaults (0, false, null), except urlEncodeKey.
 */
package net.evletor.util;

import net.evletor.db.ConnectionCache;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>Cache the general <code>Global</code> parameters</p>
 */
public class PropertiesCache {
    private static final Log log = LogFactory.getLog(PropertiesCache.class);
    /**
     * uploadAllowedNumber is capped at 10 only when it is read from the file;
     * setUploadAllowedNumber stores whatever it is given.
     */
    private short uploadAllowedNumber, uploadPostMaxNumber; 
    private int uploadMaxMemorySize;
    private long uploadMaxRequestSize, uploadMaxTopicSize, uploadMaxReplySize, uploadMaxAvatarSize;
    private String uploadAllowedExt, defaultDateFormatLong, defaultDateFormatMedium, defaultDateFormatShort;
    /**
     * Derived from uploadAllowedExt by splitting on commas. It is rebuilt wherever that string is
     * set, so the two stay in step.
     */
    private String[] uploadAllowedExtArray;
    private boolean validateCodeEnabled, validateCodeInGraphic;
    /**
     * Every setter for these fields replaces an out-of-range value with 0: the status must be 0–2,
     * the start hour 0–23, the end hour 0–24 and both minute fields 0–59.
     */
    private short timeStatus, timeFromHour, timeFromMinute, timeToHour, timeToMinute;
    /**
     * These paths are copied from ConnectionCache at load time. They have no setters and save()
     * does not write them, so they never change after construction.
     */
    private String evletorPath, templateDirectory, propertiesDirectory, searchDirectory,
                   uploadTempDirectory, uploadAvaDirectory, uploadFileDirectory, uploadPostDirectory, 
                   emotDirectory,musicListFile;
    private boolean quotaEnabled;
    private int globalQuotaSize;
    private short logLevel;
    private String urlEncodeKey;
    /**
     * Static initializers run in textual order, so log is already set when this constructor runs
     * and logs. If this line were placed above the log field, the constructor would hit a null
     * logger.
     */
    private static final PropertiesCache instance = new PropertiesCache();

    private PropertiesCache() {
        initializePropertiesCache();
    }

    /**
     * Always returns the one object built at class load, so a setter called by one caller changes
     * the values that every other caller sees.
     */
    public static PropertiesCache getInstance() {
        if (log.isDebugEnabled()) {
            log.debug("Gets a new instance of PropertiesCache.");
        }
        return instance;
    }

    /**
     * Initialize the properties cache
     */
    private void initializePropertiesCache() {
        if (log.isInfoEnabled()) {
            log.info("Starts to parse the config file named globals.properties, and read it to Memory.");
        }
        try {
            // ConnectionCache must be able to supply its paths by the time this class loads,
            // because every directory here, including the one holding globals.properties, comes
            // from it.
            ConnectionCache connectionCache = ConnectionCache.getInstance();
            evletorPath = connectionCache.getEvletorPath();
            propertiesDirectory = connectionCache.getPropertiesDirectory();
            templateDirectory = connectionCache.getTemplateDirectory();
            searchDirectory = connectionCache.getSearchDirectory();
            emotDirectory = connectionCache.getEmotDirectory();
            uploadTempDirectory = connectionCache.getUploadTempDirectory();
            uploadAvaDirectory = connectionCache.getUploadAvaDirectory();
            uploadFileDirectory = connectionCache.getUploadFileDirectory();
            uploadPostDirectory = connectionCache.getUploadPostDirectory();
            musicListFile = connectionCache.getMusicListFile();

            // String.valueOf turns a null directory into the text "null", so the open fails and
            // control passes to the catch block.
            java.io.FileInputStream input = new java.io.FileInputStream(new StringBuffer(String.valueOf(propertiesDirectory))
                        .append("/globals.properties").toString());//注意路径的准确性
            java.util.Properties dbProps = new java.util.Properties();
            // The finally block closes the stream even when load throws, and the exception still
            // reaches the outer catch.
            try {
                dbProps.load(input);
            } finally {
                input.close();
            }
            // A default is used only when a key is absent. A key present with an empty or
            // non-numeric value makes the number parsing below throw, which skips every later
            // assignment.
            defaultDateFormatLong = dbProps.getProperty("defaultDateFormatLong", "yyyy-MM-dd HH:mm:ss");
            defaultDateFormatMedium = dbProps.getProperty("defaultDateFormatMedium", "yyyy-MM-dd HH:mm");
            defaultDateFormatShort = dbProps.getProperty("defaultDateFormatShort", "yyyy-MM-dd");
            // Boolean.valueOf yields true only for "true" in any letter case, so any other text
            // present in the file reads as false rather than taking the default.
            validateCodeEnabled = Boolean.valueOf(dbProps.getProperty("validateCodeEnabled", "true"));
            validateCodeInGraphic = Boolean.valueOf(dbProps.getProperty("validateCodeInGraphic", "true"));
            uploadMaxMemorySize = Integer.parseInt(dbProps.getProperty("uploadMaxMemorySize", "10240"));
            uploadMaxRequestSize = Long.parseLong(dbProps.getProperty("uploadMaxRequestSize","102400"));
            uploadMaxTopicSize = Long.parseLong(dbProps.getProperty("uploadMaxTopicSize","102400"));
            uploadMaxReplySize = Long.parseLong(dbProps.getProperty("uploadMaxReplySize", "102400"));
            uploadMaxAvatarSize = Long.parseLong(dbProps.getProperty("uploadMaxAvatarSize", "102400"));
            uploadAllowedNumber = Short.parseShort(dbProps.getProperty("uploadAllowedNumber", "1"));
            uploadPostMaxNumber = Short.parseShort(dbProps.getProperty("uploadPostMaxNumber", "5"));
            // For example, uploadAllowedNumber=15 in the file is stored as 10.
            if (uploadAllowedNumber > 10) {
                uploadAllowedNumber = 10;
            }
            uploadAllowedExt = dbProps.getProperty("uploadAllowedExt", "");
            uploadAllowedExtArray = StringUtils.split(uploadAllowedExt, ",");
            // The time values go through the setters so that their range checks apply. For
            // example, timeFromHour=25 is stored as 0.
            setTimeStatus(Short.parseShort(dbProps.getProperty("timeStatus", "0")));
            setTimeFromHour(Short.parseShort(dbProps.getProperty("timeFromHour", "0")));
            setTimeFromMinute(Short.parseShort(dbProps.getProperty("timeFromMinute", "0")));
            // The end hour defaults to 24, so with minute 0 the end time is 1440 minutes, the end
            // of the day.
            setTimeToHour(Short.parseShort(dbProps.getProperty("timeToHour", "24")));
            setTimeToMinute(Short.parseShort(dbProps.getProperty("timeToMinute", "0")));
            quotaEnabled = Boolean.valueOf(dbProps.getProperty("quotaEnabled", "true"));
            globalQuotaSize = Integer.parseInt(dbProps.getProperty("globalQuotaSize", "102400000"));
            logLevel = Short.parseShort(dbProps.getProperty("logLevel", "4"));
            urlEncodeKey = dbProps.getProperty("urlEncodeKey", "UTF-8");
            // Every value has been copied into fields by now, so the loaded table is no longer
            // needed.
            dbProps.clear();
        } catch (Exception e) {
            // Set here so that getUrlEncodeKey never returns null after a failed load. The other
            // fields keep whatever was assigned before the exception.
            urlEncodeKey = "UTF-8";
            log.fatal(new StringBuffer("Error occurs while doing the method of ")
                        .append("void initializePropertiesCache()")
                        .append(" in ")
                        .append("PropertiesCache.class")
                        .append(": "+ e.toString()).toString());
        }
    }

    public String getEvletorPath(){
        return evletorPath;
    }

    public int getUploadMaxMemorySize() {
        return uploadMaxMemorySize;
    }

    public long getUploadMaxRequestSize() {
        return uploadMaxRequestSize;
    }
    
    public long getUploadMaxTopicSize(){
        return uploadMaxTopicSize;
    }

    public long getUploadMaxReplySize() {
        return uploadMaxReplySize;
    }

    public long getUploadMaxAvatarSize() {
        return uploadMaxAvatarSize;
    }

    public short getUploadAllowedNumber() {
        return uploadAllowedNumber;
    }

    public short getUploadPostMaxNumber() {
        return uploadPostMaxNumber;
    }

    public String getPropertiesDirectory(){
        return propertiesDirectory;
    }

    public String getTemplateDirectory() {
        return templateDirectory;
    }

    public String getSearchDirectory(){
        return searchDirectory;
    }

    public String getEmotDirectory(){
        return emotDirectory;
    }

    public String getUploadTempDirectory() {
        return uploadTempDirectory;
    }

    public String getUploadAvaDirectory(){
        return uploadAvaDirectory;
    }

    public String getUploadFileDirectory(){
        return uploadFileDirectory;
    }

    public String getUploadPostDirectory(){
        return uploadPostDirectory;
    }

    public String getMusicListFile(){
        return musicListFile;
    }

    public String getUploadAllowedExt(){
        return uploadAllowedExt;
    }

    public String[] getUploadAllowedExtArray(){
        return uploadAllowedExtArray;
    }
    
    public String getDefaultDateFormatLong() {
        return defaultDateFormatLong;
    }

    public String getDefaultDateFormatMedium() {
        return defaultDateFormatMedium;
    }

    public String getDefaultDateFormatShort() {
        return defaultDateFormatShort;
    }

    public boolean isValidateCodeEnabled(){
        return validateCodeEnabled;
    }

    public boolean isValidateCodeInGraphic(){
        return validateCodeInGraphic;
    }

    public void setDefaultDateFormatLong(String defaultDateFormatLong) {
        this.defaultDateFormatLong = defaultDateFormatLong;
    }

    public void setDefaultDateFormatMedium(String defaultDateFormatMedium) {
        this.defaultDateFormatMedium = defaultDateFormatMedium;
    }

    public void setDefaultDateFormatShort(String defaultDateFormatShort) {
        this.defaultDateFormatShort = defaultDateFormatShort;
    }

    /**
     * Re-splits the new string so that getUploadAllowedExtArray matches getUploadAllowedExt.
     */
    public void setUploadAllowedExt(String uploadAllowedExt) {
        this.uploadAllowedExt = uploadAllowedExt;
        uploadAllowedExtArray = StringUtils.split(uploadAllowedExt, ",");
    }

    /**
     * Unlike the load path, no cap at 10 is applied here.
     */
    public void setUploadAllowedNumber(short uploadAllowedNumber) {
        this.uploadAllowedNumber = uploadAllowedNumber;
    }

    public void setUploadPostMaxNumber(short uploadPostMaxNumber) {
        this.uploadPostMaxNumber = uploadPostMaxNumber;
    }

    public void setUploadMaxAvatarSize(long uploadMaxAvatarSize) {
        this.uploadMaxAvatarSize = uploadMaxAvatarSize;
    }

    public void setUploadMaxMemorySize(int uploadMaxMemorySize) {
        this.uploadMaxMemorySize = uploadMaxMemorySize;
    }

    public void setUploadMaxReplySize(long uploadMaxReplySize) {
        this.uploadMaxReplySize = uploadMaxReplySize;
    }

    public void setUploadMaxRequestSize(long uploadMaxRequestSize) {
        this.uploadMaxRequestSize = uploadMaxRequestSize;
    }
    
    public void setUploadMaxTopicSize(long uploadMaxTopicSize){
        this.uploadMaxTopicSize = uploadMaxTopicSize;
    }

    public void setValidateCodeEnabled(boolean validateCodeEnabled) {
        this.validateCodeEnabled = validateCodeEnabled;
    }

    public void setValidateCodeInGraphic(boolean validateCodeInGraphic) {
        this.validateCodeInGraphic = validateCodeInGraphic;
    }

    public void setGlobalQuotaSize(int globalQuotaSize) {
        this.globalQuotaSize = globalQuotaSize;
    }

    public void setQuotaEnabled(boolean quotaEnabled) {
        this.quotaEnabled = quotaEnabled;
    }

    public void setLogLevel(short logLevel) {
        this.logLevel = logLevel;
    }

    public void setUrlEncodeKey(String urlEncodeKey) {
        this.urlEncodeKey = urlEncodeKey;
    }
    
    public short getTimeFromMinute() {
        return timeFromMinute;
    }

    public short getTimeFromHour() {
        return timeFromHour;
    }

    public short getTimeStatus() {
        return timeStatus;
    }

    public short getTimeToMinute() {
        return timeToMinute;
    }

    public short getTimeToHour() {
        return timeToHour;
    }

    public int getGlobalQuotaSize(){
        return globalQuotaSize;
    }

    public boolean isQuotaEnabled(){
        return quotaEnabled;
    }

    public short getLogLevel(){
        return logLevel;
    }

    public String getUrlEncodeKey(){
        return urlEncodeKey;
    }

    /**
     * For example, 3 or -1 is stored as 0.
     */
    public void setTimeStatus(short timeStatus) {
        if (timeStatus > 2 || timeStatus < 0) {
            timeStatus = 0;
        }
        this.timeStatus = timeStatus;
    }
    
    public void setTimeFromHour(short timeFromHour) {
        if (timeFromHour > 23 || timeFromHour < 0) {
            timeFromHour = 0;
        }
        this.timeFromHour = timeFromHour;
    }

    public void setTimeFromMinute(short timeFromMinute) {
        if (timeFromMinute > 59 || timeFromMinute < 0) {
            timeFromMinute = 0;
        }
        this.timeFromMinute = timeFromMinute;
    }

    /**
     * Accepts 24, unlike the start hour, so the end can be set to the end of the day.
     */
    public void setTimeToHour(short timeToHour) {
        if (timeToHour > 24 || timeToHour < 0) {
            timeToHour = 0;
        }
        this.timeToHour = timeToHour;
    }

    public void setTimeToMinute(short timeToMinute) {
        if (timeToMinute > 59 || timeToMinute < 0) {
            timeToMinute = 0;
        }
        this.timeToMinute = timeToMinute;
    }    

    /**
     * Rebuilds the file from the current field values alone. It writes only the keys listed here,
     * so any other keys in the file are lost. Properties rejects a null value with an exception,
     * so if any String field written here is null, the method stops before the file is opened and
     * the file is left unchanged.
     */
    public void save(){
        try{
            java.util.Properties props = new java.util.Properties();
            props.setProperty("validateCodeEnabled", String.valueOf(validateCodeEnabled));
            props.setProperty("validateCodeInGraphic", String.valueOf(validateCodeInGraphic));
            props.setProperty("uploadMaxMemorySize", String.valueOf(uploadMaxMemorySize));
            props.setProperty("uploadMaxRequestSize",String.valueOf(uploadMaxRequestSize));
            props.setProperty("uploadMaxTopicSize", String.valueOf(uploadMaxTopicSize));
            props.setProperty("uploadMaxReplySize", String.valueOf(uploadMaxReplySize));
            props.setProperty("uploadMaxAvatarSize", String.valueOf(uploadMaxAvatarSize));
            props.setProperty("uploadAllowedExt", uploadAllowedExt);
            props.setProperty("uploadAllowedNumber", String.valueOf(uploadAllowedNumber));
            props.setProperty("uploadPostMaxNumber", String.valueOf(uploadPostMaxNumber));

            props.setProperty("defaultDateFormatLong", defaultDateFormatLong);
            props.setProperty("defaultDateFormatMedium", defaultDateFormatMedium);
            props.setProperty("defaultDateFormatShort", defaultDateFormatShort);
            props.setProperty("timeStatus", String.valueOf(timeStatus));
            props.setProperty("timeFromHour", String.valueOf(timeFromHour));
            props.setProperty("timeFromMinute", String.valueOf(timeFromMinute));
            props.setProperty("timeToHour", String.valueOf(timeToHour));
            props.setProperty("timeToMinute", String.valueOf(timeToMinute));
            props.setProperty("quotaEnabled", String.valueOf(quotaEnabled));
            props.setProperty("globalQuotaSize", String.valueOf(globalQuotaSize));
            props.setProperty("logLevel", String.valueOf(logLevel));
            props.setProperty("urlEncodeKey", urlEncodeKey);
            // Opening the file for output truncates the existing file before the new content is
            // written.
            java.io.FileOutputStream out = new java.io.FileOutputStream(new StringBuffer(String.valueOf(propertiesDirectory))
                        .append("/globals.properties").toString());
            try {
                // Properties.store writes the comment as # lines, followed by a timestamp line.
                // The text after the line break already starts with #, so the warning also appears
                // as a comment line.
                props.store(out,"Global specific configuration options\r\n#Warning: Please modifies the values from admincenter,not here.");
            } finally {
                out.close();
            }
            props.clear();
        } catch (Exception ex) {
            log.fatal(new StringBuffer("Error occurs while doing the method of ")
                        .append("void reset()")
                        .append(" in ")
                        .append("PropertiesCache.class")
                        .append(": "+ ex.toString()).toString());
        }        
    }

    /**
     * Gives minutes since midnight. For example, 8:30 gives 8*60+30 = 510.
     */
    public int getTimeFromTime() {
        return timeFromHour*60+timeFromMinute;
    }

    /**
     * Uses the same minute scale as getTimeFromTime, so the two can be compared. For example,
     * 24:00 gives 1440 and 17:45 gives 1065.
     */
    public int getTimeToTime() {
        return timeToHour*60+timeToMinute;
    }
}
