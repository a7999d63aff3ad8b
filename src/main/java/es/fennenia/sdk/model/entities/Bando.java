/*
 * Holds one bando record and moves it between three forms: a database row read from a Cursor or
 * written as ContentValues, and an Android Parcel for passing between components. The column names
 * read by the Cursor constructor match the keys written by toContentValues. The tags array travels
 * in both forms as a single string converted by BandoHelper. The read, list and hide flags exist
 * only in memory and in the parcel, never in the row values, and equality depends on id alone.
 */
package es.fennenia.sdk.model.entities;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import es.fennenia.sdk.domain.helpers.BandoHelper;

public class Bando implements Parcelable {

    /**
     * Paired 0/1 constants; read and hide are plain ints, and nothing in this class checks that
     * they hold one of these values.
     */
    public static final int READ_NO = 0;
    public static final int READ_YES = 1;

    public static final int HIDE_NO = 0;
    public static final int HIDE_YES = 1;

    /*
    Entity columns
     */
    private int id;
    /**
     * Written under both bando_slug and bando_url by toContentValues, but only bando_slug is read
     * back from a cursor.
     */
    private String hashKey; //slug
    private String title;
    private String body;
    private String extract;
    private String date;
    private String modified;
    private int statusId;
    private String channelId;
    /**
     * Converted to and from one string through BandoHelper, for both the database column and the
     * parcel.
     */
    private Tag[] tags;
    /**
     * read, list and hide have no column in toContentValues, so a Bando built from a Cursor starts
     * with all three at 0 until they are set.
     */
    private int read; //read status
    private int list;
    private int hide;


    public Bando() {

    }

    /**
     * Used only by CREATOR to rebuild an instance written by writeToParcel.
     */
    private Bando(Parcel inParcel) {

        readFromParcel(inParcel);

    }

    /**
     * Reads the row the cursor is currently on, by column name; the cursor must already be
     * positioned on a row that includes every bando_* column listed here.
     */
    public Bando(Cursor c) {

        this.id = c.getInt(c.getColumnIndex("bando_id"));
        this.hashKey = c.getString(c.getColumnIndex("bando_slug"));
        this.title = c.getString(c.getColumnIndex("bando_title"));
        this.body = c.getString(c.getColumnIndex("bando_content"));
        this.extract = c.getString(c.getColumnIndex("bando_excerpt"));
        this.date = c.getString(c.getColumnIndex("bando_date"));
        this.modified = c.getString(c.getColumnIndex("bando_modified"));
        this.statusId = c.getInt(c.getColumnIndex("bando_status"));
        this.channelId = c.getString(c.getColumnIndex("bando_city_id"));
        this.tags = BandoHelper.tagsToList(c.getString(c.getColumnIndex("bando_tags")));

    }

    /* Getters and Setters */

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHashKey() {
        return hashKey;
    }

    public void setHashKey(String hashKey) {
        this.hashKey = hashKey;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getExtract() {
        return extract;
    }

    public void setExtract(String extract) {
        this.extract = extract;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public Tag[] getTags() {
        return tags;
    }

    public void setTags(Tag[] tags) {
        this.tags = tags;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public int getList() {
        return list;
    }

    public void setList(int list) {
        this.list = list;
    }

    public int getHide() {
        return hide;
    }

    public void setHide(int hide) {
        this.hide = hide;
    }

    @Override
    public boolean equals(Object o) {

        // Also rejects null, since instanceof is false for null; two bandos with the same id are
        // equal even if every other field differs.
        if(!(o instanceof Bando)) return false;

        Bando b = (Bando)o;

        return this.id == b.id;

    }

    public ContentValues toContentValues() {

        ContentValues values = new ContentValues();

        // bando_type is always the literal "bando"; it is written here but never read by the
        // Cursor constructor.
        values.put("bando_id", this.id);
        values.put("bando_type", "bando");
        values.put("bando_slug", this.hashKey);
        values.put("bando_url", this.hashKey);
        values.put("bando_title", this.title);
        values.put("bando_content", this.body);
        values.put("bando_excerpt", this.extract);
        values.put("bando_date", this.date);
        values.put("bando_modified", this.modified);
        values.put("bando_status", this.statusId);
        values.put("bando_city_id", this.channelId);
        // Stored as the string BandoHelper.tagsToJson produces, the same form tagsToList parses
        // back in the Cursor constructor.
        values.put("bando_tags", BandoHelper.tagsToJson(this.tags));

        return values;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel is read back by position, so this order must match readFromParcel field for
        // field; a new field has to go in the same place in both methods.
        dest.writeInt(id);
        dest.writeString(hashKey);
        dest.writeString(title);
        dest.writeString(body);
        dest.writeString(extract);
        dest.writeString(date);
        dest.writeString(modified);
        dest.writeInt(statusId);
        dest.writeString(channelId);
        dest.writeString(BandoHelper.tagsToJson(tags));
        dest.writeInt(read);
        dest.writeInt(list);
        dest.writeInt(hide);
    }

    private void readFromParcel(Parcel in) {
        id = in.readInt();
        hashKey = in.readString();
        title = in.readString();
        body = in.readString();
        extract = in.readString();
        date = in.readString();
        modified = in.readString();
        statusId = in.readInt();
        channelId = in.readString();
        tags = BandoHelper.tagsToList(in.readString());
        read = in.readInt();
        list = in.readInt();
        hide = in.readInt();
    }

    /**
     * Required by the Parcelable contract so Android can rebuild Bando objects, singly or as
     * arrays, from a Parcel.
     */
    public static final Parcelable.Creator<Bando> CREATOR
            = new Parcelable.Creator<Bando>() {
        public Bando createFromParcel(Parcel in) {
            return new Bando(in);
        }

        public Bando[] newArray(int size) {
            return new Bando[size];
        }
    };

}
