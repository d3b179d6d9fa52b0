/*
 * Settings are kept in memory and written back through save whenever a setter changes them; each
 * setter returns save's result. The constructor first sets the defaults (language 0, sound on,
 * music on, mode 0, hints 3, unlocked level 1). It then overwrites them in order from the stored
 * fields, so a shorter record keeps the defaults for the fields it lacks. A stored unlocked level
 * of 0 or less becomes 1.
 */
package unnamed;

import java.util.Vector;

/**
 * Settings persisted as one record "setting" holding six '|'-separated integers: language, sound,
 * music, mode, hints, unlocked level.
 */
public final class GameSettings {
    
    private int unlockedLevel = 1;

    private int language;
    private int soundOn;
    private int musicOn;
    private byte mode;
    private int hints;

    public GameSettings() {
        this.language = 0;
        this.soundOn = 1;
        this.musicOn = 1;
        this.mode = 0;
        this.hints = 3;

        byte[] data;
        String text;
        // A missing or empty record leaves only the defaults; a field that is not a number makes
        // Integer.parseInt throw NumberFormatException out of the constructor.
        if ((data = ElementList.loadRecord("setting")) != null
            && (text = new String(data)) != null
            && text.length() != 0) {
            final Vector parts = ElementList.splitToVector(text,'|');
            final int size = parts.size();
            if (size > 0) {
                this.language = Integer.parseInt((String) parts.elementAt(0));
            }
            if (size > 1) {
                this.soundOn = Integer.parseInt((String) parts.elementAt(1));
            }
            if (size > 2) {
                this.musicOn = Integer.parseInt((String) parts.elementAt(2));
            }
            if (size > 3) {
                this.mode = (byte) Integer.parseInt((String) parts.elementAt(3));
            }
            if (size > 4) {
                this.hints = Integer.parseInt((String) parts.elementAt(4));
            }
            if (size > 5) {
                this.unlockedLevel = Integer.parseInt((String) parts.elementAt(5));
            }
            if (unlockedLevel <= 0) {
                unlockedLevel = 1;
            }
        }
    }

    /**
     * Clears progress, mode and hints but keeps language, sound and music.
     */
    public final void reset() {
        unlockedLevel = 1;
        mode = 0;
        hints = 3;
        save();
    }

    public final String getLanguage() {
        // Any value other than 0 maps to "vn".
        return (this.language == 0) ? "en" : "vn";
    }

    public final boolean setLanguage(final String language) {
        // Compared by reference, so only the same "vn" literal selects 1; anything else selects 0.
        this.language = (language == "vn") ? 1 : 0;
        return save();
    }

    public final boolean isSoundOn() { 
        return (this.soundOn != 0);
    }

    public final boolean setSoundOn(final boolean soundOn) {
        this.soundOn = (soundOn ? 1 : 0);
        return save();
    }

    public final int getHints() {
        return this.hints;
    }

    public final boolean setHints(final int hints) {
        this.hints = hints;
        return save();
    }

    public final int getUnlockedLevel() {
        return this.unlockedLevel;
    }

    public final boolean unlockLevel(final int level) {
        // Never lowers progress: with level 5 unlocked, unlockLevel(3) keeps 5 and returns true
        // without saving.
        if (level > this.unlockedLevel) {
            this.unlockedLevel = level;
            return save();
        }
        return true;
    }

    private boolean save() { 
        // With the defaults this writes "0|1|1|0|3|1".
        final String record = this.language + "|" + this.soundOn + "|" + this.musicOn + "|" + this.mode + "|" + this.hints + "|" + this.unlockedLevel;
        return ElementList.saveRecord("setting", record.getBytes());
    }
}
