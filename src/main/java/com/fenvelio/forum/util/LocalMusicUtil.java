/*
 * Builds SongEntity records for audio, either by scanning MediaStore for MPEG and WMA files or by
 * reading the tags of one Uri. The scan reads columns by fixed position, so the COLUMN_ constants
 * must stay in step with the order of SONG_PROJECTION. The Uri path uses MediaMetadataRetriever
 * and gets the file path from FileUriUtil.
 */
package com.fenvelio.forum.util;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import com.wangjing.dbhelper.model.SongEntity;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;

public class LocalMusicUtil {
    /**
     * The COLUMN_ indices below refer to positions in this array, so reordering or inserting an
     * entry shifts every later index.
     */
    public static String[] SONG_PROJECTION = new String[]{
            MediaStore.Audio.AudioColumns._ID,//歌曲ID
            MediaStore.Audio.AudioColumns.DISPLAY_NAME,//文件名
            MediaStore.Audio.AudioColumns.TITLE,//歌名
            MediaStore.Audio.AudioColumns.DURATION,//时长
            MediaStore.Audio.AudioColumns.ARTIST,//歌手
            MediaStore.Audio.AudioColumns.ALBUM,//专辑
            MediaStore.Audio.AudioColumns.YEAR,//年份
            MediaStore.Audio.AudioColumns.MIME_TYPE,//歌曲的类型，比如mp3、wma等
            MediaStore.Audio.AudioColumns.SIZE,//文件大小
            MediaStore.Audio.AudioColumns.DATA};//文件路径、播放地址
    private static final int COLUMN_DISPLAY_NAME = 1;
    private static final int COLUMN_TITLE = 2;
    private static final int COLUMN_DURATION = 3;
    private static final int COLUMN_ARTIST = 4;
    private static final int COLUMN_ALBUM = 5;
    private static final int COLUMN_YEAR = 6;
    private static final int COLUMN_MIME_TYPE = 7;
    /**
     * DATA is index 9 because SIZE holds 8; in the same way DISPLAY_NAME is 1 because _ID holds 0.
     */
    private static final int COLUMN_DATA = 9;

    public static ArrayList<SongEntity> loadLocalSongs(Context context) throws URISyntaxException {
        ArrayList<SongEntity> songList; // 存储对象集合
        // The selection matches rows whose mime_type equals either bound value, and the rows come
        // back in the provider's default order because no sort order is given.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                SONG_PROJECTION,
                "mime_type=? or mime_type=?",
                new String[]{"audio/mpeg", "audio/x-ms-wma"},
                null);
        songList = new ArrayList<>();
        // moveToFirst is false on an empty result, so the caller gets an empty list rather than
        // null.
        if (cursor.moveToFirst()) {
            do {
                SongEntity songBean = new SongEntity();
                songBean.setFileName(cursor.getString(COLUMN_DISPLAY_NAME));
                songBean.setTitle(cursor.getString(COLUMN_TITLE));
                // The int duration is stored as its decimal text, so 215000 becomes "215000".
                songBean.setDuration(cursor.getInt(COLUMN_DURATION) + "");
                songBean.setSinger(cursor.getString(COLUMN_ARTIST));
                songBean.setAlbum(cursor.getString(COLUMN_ALBUM));
                // A missing year is replaced with the placeholder text, so the year is never left
                // null on this path.
                if (cursor.getString(COLUMN_YEAR) != null) {
                    songBean.setYear(cursor.getString(COLUMN_YEAR));
                } else {
                    songBean.setYear("未知");
                }
                // The mime value is trimmed and mapped to "mp3" or "wma"; any other value leaves
                // the type unset.
                if ("audio/mpeg".equals(cursor.getString(COLUMN_MIME_TYPE).trim())) {
                    songBean.setType("mp3");
                } else if ("audio/x-ms-wma".equals(cursor.getString(COLUMN_MIME_TYPE).trim())) {
                    songBean.setType("wma");
                }
                // The path is set only when the DATA column is non-null; otherwise SongEntity
                // keeps its default.
                if (cursor.getString(COLUMN_DATA) != null) {
                    songBean.setFilePath(cursor.getString(COLUMN_DATA));
                }
                songList.add(songBean);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return songList;
    }

    /**
     * Reads the title, duration, artist, album and year tags through MediaMetadataRetriever; any
     * tag the file lacks can come back null. Unlike loadLocalSongs, the genre tag is stored as the
     * type, and the duration is the retriever's raw string.
     */
    public static SongEntity parseSongMetadata(Context context, Uri uri) throws URISyntaxException, IOException {
        SongEntity songBean = new SongEntity();
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(context, uri);
        songBean.setTitle(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
        songBean.setDuration(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        songBean.setSinger(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
        songBean.setAlbum(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM));
        songBean.setYear(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR));
        songBean.setType(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE));
        songBean.setFilePath(FileUriUtil.getFilePath(context, uri));
        // Release comes only after every field is read and the path is resolved through
        // FileUriUtil.
        mmr.release();
        return songBean;
    }
}
