/*
 * Loads a playlist-and-audio catalogue into an AudioContainer with Gson, taking the JSON from a
 * saved copy, from a bundled asset, or from a URL. Each copy written to storage first goes through
 * encryptionHelper.encryptString, and each copy read back goes through decryptString before
 * parsing. Parse_OffLineJSON is the usual entry point. It parses an existing copy in the download
 * folder, or else first seeds one from the asset (in external or internal storage) and falls back
 * to parseArticles if seeding fails. Every method shares the context, the two helpers, and the
 * asset name and URL read from string resources in the constructor.
 */
package com.galvatia.sabribrotherstop20;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brabelor.musiclib.helper.DownloadHelper;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.PlaylistCls;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

class ParserHelper
{
    Context context;
    /**
     * Set only in the constructor; stays null if EncryptionHelper.getInstance throws, because that
     * exception is only printed.
     */
    EncryptionHelper encryptionHelper;
    /**
     * Names the bundled asset; the same value names the private-storage copy, and with its
     * extension stripped it names the copy in the download folder.
     */
    String JSON_NAME_IN_ASSETS ;
    /**
     * Address of the main catalogue JSON, fetched by downloadMainJSONFile and passed on by
     * Parse_OffLineJSON.
     */
    String JsonUrl;
    private DownloadHelper downloadHelper;
    Utilities mUtilities;
    /**
     * Both resource strings must exist, since getString throws for a missing id; fileName is not
     * stored.
     */
    public ParserHelper(Context context, String fileName)
    {
        super();
         this.context=context;
        downloadHelper = new DownloadHelper(context);
        mUtilities = new Utilities(context);
        JSON_NAME_IN_ASSETS = context.getString(R.string.Json_name_in_assets);
        JsonUrl = context.getString(R.string.str_json_url);
        try {
            encryptionHelper=EncryptionHelper.getInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns an empty AudioContainer when the download-folder copy is missing; decryption or read
     * errors propagate to the caller.
     */
    public AudioContainer parseArticlesOffline(String strArticlesURL, String jsonFileName) throws Exception
    {
        AudioContainer audioContainer=new AudioContainer();
        ArrayList<PlaylistCls> playlistClsArrayList=new ArrayList<>();
        ArrayList<AudioCls> audioClsArrayList=new ArrayList<>();
        GsonBuilder gsonb = new GsonBuilder();
        // Gson reads Date fields with this pattern: month/day/two-digit year, 12-hour clock and an
        // AM/PM marker.
        gsonb.setDateFormat("M/d/yy hh:mm a");
        Gson gson = gsonb.create();
        // The path is plain concatenation with no separator, so it lands inside the folder only if
        // getStrDefaultFolder ends with one; copyFileFromAssets writes to this same path.
        String filename = downloadHelper.getFileNameWithoutExtension(JSON_NAME_IN_ASSETS);
        File file = new File(downloadHelper.getStrDefaultFolder() + filename);
        if (file.exists())
        {
            InputStream is = new FileInputStream(file);
            String strResponse = convertStreamToString(is);
            strResponse = encryptionHelper.decryptString(strResponse);
            // Gson returns null for empty input, so an empty file yields null here rather than the
            // empty container.
            audioContainer = gson.fromJson(strResponse, AudioContainer.class);
        }
        else
        {
            MyLog.e("parseArticlesOffline : ", "File Not Found");
        }
        return audioContainer;
    }

    /**
     * Returns null whenever an exception escapes any branch, since mAudioContainer starts as null
     * and the catch only prints the exception.
     */
    public AudioContainer Parse_OffLineJSON()
    {
        AudioContainer mAudioContainer=null;
        try {
            String filename = downloadHelper.getFileNameWithoutExtension(JSON_NAME_IN_ASSETS);
            File file = new File(downloadHelper.getStrDefaultFolder() + filename);
            if (file.exists()) {
                mAudioContainer = parseArticlesOffline(JsonUrl,JSON_NAME_IN_ASSETS);
            } else {
                // Checks that external storage is mounted before choosing where to seed the copy.
                Boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                if (isSDPresent) {
                    boolean iscopytosd = copyFileFromAssets();
                    if (iscopytosd) {
                        mAudioContainer = parseArticlesOffline(JsonUrl,JSON_NAME_IN_ASSETS);
                    } else {
                        // Seeding failed, so parseArticles either downloads the JSON or tries the
                        // cached copy.
                        mAudioContainer = parseArticles(JsonUrl,JSON_NAME_IN_ASSETS);
                    }
                } else {
                    // Without mounted external storage, the asset goes to app-private storage and
                    // is read back from there.
                    boolean iscopytointernalm  = copyFileFromAssetsToInternalStorage(JSON_NAME_IN_ASSETS);
                    if (iscopytointernalm) {
                        mAudioContainer = parseArticlesOffline_InternalMemory(JsonUrl, JSON_NAME_IN_ASSETS);
                    } else {
                        mAudioContainer = parseArticles(JsonUrl,JSON_NAME_IN_ASSETS);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return mAudioContainer;
    }
    /**
     * readLine drops line terminators, so a multi-line body comes back joined into one line. The
     * default charset is used. On an IOException, the text read so far is returned. The stream is
     * always closed in finally.
     */
    public String convertStreamToString(InputStream is)
    {
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();

        String line;
        try {
            br = new BufferedReader(new InputStreamReader(is));
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return sb.toString();
    }
    /**
     * UTF-8 is a charset every Java platform must support, so in practice this returns a stream
     * and not null.
     */
    public InputStream getStreamFromString(String str)
    {
        InputStream is = null;

        try
        {
            is = new ByteArrayInputStream(str.getBytes("UTF-8"));
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return is;
    }
    /**
     * The url argument is used as the file name. Any existing file of that name is deleted, the
     * stream is copied and closed, and false is returned on any exception.
     */
    public boolean CopyXmlFileFromServer(String url, InputStream is) {
        boolean result = false;
        String filename = url;

        MyLog.w("writing file", url + ":" + filename);
        try {
            File AppDirectory = new File(new DownloadHelper(context).getStrDefaultFolder());

            if (!AppDirectory.exists()) {
                AppDirectory.mkdirs();
            }
            // A "/" separator is added here, unlike the paths built in the parse methods.
            File outFile = new File(new DownloadHelper(context).getStrDefaultFolder() + "/"+ filename);
            MyLog.d("DOWNOAD HELPER", "to " + outFile.getPath());
            if (outFile.exists()) {
                outFile.delete(); // Delete the File.

            }
            OutputStream out = new FileOutputStream(outFile);
            copyFile(is, out);
            is.close();
            out.flush();
            out.close();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Online, it fetches the URL, saves an encrypted copy through DownloadHelper under
     * jsonFileName, and parses the response. Offline, it parses the saved download-folder copy.
     * Network failures are caught and leave the empty container; offline read or decrypt failures
     * propagate.
     */
    public AudioContainer parseArticles(String strArticlesURL, String jsonFileName) throws Exception
    {
        AudioContainer audioContainer=new AudioContainer();
        ArrayList<PlaylistCls> playlistClsArrayList=new ArrayList<>();
        ArrayList<AudioCls> audioClsArrayList=new ArrayList<>();
        GsonBuilder gsonb = new GsonBuilder();
        gsonb.setDateFormat("M/d/yy hh:mm a");
        Gson gson = gsonb.create();
        Exception ex = new Exception("parseArticles Exception");

            if (mUtilities.isOnline(context)) {
                try
                {
                    URL url = new URL(strArticlesURL);
                    URLConnection conn = url.openConnection();
                    // This is a process-wide system property, so it is not limited to this
                    // connection.
                    System.setProperty("http.keepAlive", "false");
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    String strResponse = convertStreamToString(is);
                    String strEncryptedResponse = encryptionHelper.encryptString(strResponse);
                    downloadHelper.CopyXmlFileFromServer(jsonFileName, getStreamFromString(strEncryptedResponse));
                    // The plain response is parsed, so the returned data does not depend on the
                    // encrypt step that only feeds the saved copy.
                    audioContainer = gson.fromJson(strResponse, AudioContainer.class);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            } else {
                File file = new File(downloadHelper.getStrDefaultFolder() + downloadHelper.getFileNameWithoutExtension(JSON_NAME_IN_ASSETS));
                if (file.exists())
                {
                    InputStream is = new FileInputStream(file);
                    String strResponse = encryptionHelper.decryptString(convertStreamToString(is));
                    audioContainer = gson.fromJson(strResponse, AudioContainer.class);
                }
                else
                {
                    MyLog.e("parseArticles : ", "File Not Found");
                }
            }

        return audioContainer;
    }
    /**
     * Reads the full asset name from getFilesDir, where copyFileFromAssetsToInternalStorage writes
     * it.
     */
    public AudioContainer parseArticlesOffline_InternalMemory(String strArticlesURL, String jsonFileName) throws Exception
    {
        AudioContainer audioContainer=new AudioContainer();
        ArrayList<PlaylistCls> playlistClsArrayList=new ArrayList<>();
        ArrayList<AudioCls> audioClsArrayList=new ArrayList<>();
        GsonBuilder gsonb = new GsonBuilder();
        gsonb.setDateFormat("M/d/yy hh:mm a");
        Gson gson = gsonb.create();
        File file  = new File(context.getFilesDir()+File.separator  + JSON_NAME_IN_ASSETS);
        if (file.exists())
        {
            InputStream is = new FileInputStream(file);
            String strResponse = convertStreamToString(is);
            try {
                // If decryption throws, the text is passed to Gson undecrypted.
                strResponse = encryptionHelper.decryptString(strResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }
            audioContainer = gson.fromJson(strResponse, AudioContainer.class);
        }
        else
        {
            MyLog.e("parseArticlesOffline : ", "File Not Found");
        }
        return audioContainer;
    }

    /**
     * Returns null when offline or on any failure. The response is parsed before encryption, then
     * saved as "Version.json" through this class's own CopyXmlFileFromServer.
     */
    public AudioContainer parseVersion(String strArticlesURL, String jsonFileName) throws Exception
    {
        AudioContainer audioContainer=null;
        GsonBuilder gsonb = new GsonBuilder();
        gsonb.setDateFormat("M/d/yy hh:mm a");
        Gson gson = gsonb.create();
        Exception ex = new Exception("parseArticles Exception");

        if (mUtilities.isOnline(context))
        {
            try
            {
                URL url = new URL(strArticlesURL);
                URLConnection conn = url.openConnection();
                System.setProperty("http.keepAlive", "false");
                conn.connect();
                InputStream is = conn.getInputStream();
                String strResponse = convertStreamToString(is);
                audioContainer = gson.fromJson(strResponse, AudioContainer.class);
                // Fetches the singleton again instead of using the encryptionHelper field.
                strResponse = EncryptionHelper.getInstance(context).encryptString(strResponse);
                CopyXmlFileFromServer("Version.json", getStreamFromString(strResponse));
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return audioContainer;
    }

    /**
     * Returns true only if DownloadHelper reports the file saved. Only IOException, which includes
     * a malformed URL, is caught; other exceptions reach the caller.
     */
    public boolean downloadMainJSONFile()
    {
        boolean result = false;
        try
        {
            URL url = new URL(JsonUrl);
            URLConnection conn = url.openConnection();
            System.setProperty("http.keepAlive", "false");
            conn.connect();
            InputStream is = conn.getInputStream();
            String strResponse = convertStreamToString(is);
            String strEncryptedString = strResponse;
            // If encryption throws, the plain response is saved instead.
            try {
                strEncryptedString = encryptionHelper.encryptString(strEncryptedString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean bIsDownloaded = downloadHelper.CopyXmlFileFromServer(JSON_NAME_IN_ASSETS,getStreamFromString(strEncryptedString));
            if(bIsDownloaded)
            {
                result = true;
            }

        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Writes the encrypted asset text to the same extension-stripped download-folder path that
     * parseArticlesOffline reads, so a true result makes that method find the file.
     */
    public boolean copyFileFromAssets()
    {
        String name = context.getString(R.string.Json_name_in_assets);
        MyLog.d("ParserCls", "started copying file from assets");
        AssetManager assetManager = context.getAssets();
        String outname = downloadHelper.getStrDefaultFolder() + downloadHelper.getFileNameWithoutExtension(JSON_NAME_IN_ASSETS);
        // Creates the download folder first so the FileOutputStream below has a parent directory.
        File root = new File(downloadHelper.getStrDefaultFolder() + "/");
        if (!root.exists()) {
            root.mkdirs();
        }

        boolean bCopied = false;
        try {
            File outFile = new File(outname);
            InputStream in = assetManager.open(name);
            String strEncryptedString = convertStreamToString(in);
            try {
                strEncryptedString = encryptionHelper.encryptString(strEncryptedString);
                in = getStreamFromString(strEncryptedString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            OutputStream out = new FileOutputStream(outFile);
            copyFile(in, out);
            in.close();
            out.flush();
            out.close();
            MyLog.d("ParserCls", "success copying file from assets");
            bCopied = true;
        } catch (IOException e) {
            MyLog.d("ParserCls", "failure copying file from assets");
            e.printStackTrace();
        }
        return bCopied;
    }
    /**
     * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here; callers
     * close them.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException
    {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
    /**
     * The file name always comes from JSON_NAME_IN_ASSETS. The encrypted text is written through a
     * FileWriter and then written again through openFileOutput. Both target the same getFilesDir
     * file, so the MODE_PRIVATE write replaces the first.
     */
    public boolean copyFileFromAssetsToInternalStorage(String name)
    {
        boolean bCopied=false;
        String fileName = JSON_NAME_IN_ASSETS;
        MyLog.d("TAG","copyFileFromAssetsToInternalStorage started copying file from assets");
        BufferedWriter bufferedWriter;
        try{
            bufferedWriter = new BufferedWriter(new FileWriter(new File( context.getFilesDir()+File.separator  +fileName)));
            AssetManager assetManager = context.getAssets();
            InputStream inputStream=null;
            inputStream=assetManager.open(fileName);
            String text="";
            text=convertStreamToString(inputStream);
            try {
                text = encryptionHelper.encryptString(text);
                inputStream=getStreamFromString(text);
            } catch (Exception e) {
                e.printStackTrace();
            }
            bufferedWriter.write(text);
            bufferedWriter.close();

            FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            fos.write(text.getBytes());
            fos.close();
            bCopied=true;
            MyLog.d("TAG","copyFileFromAssetsToInternalStorage finished copying file from assets");
        }
        catch(FileNotFoundException e1){e1.printStackTrace();bCopied=false;
            MyLog.d("TAG","copyFileFromAssetsToInternalStorage failed copying file from assets");}
        catch(IOException e){e.printStackTrace();bCopied=false;
            MyLog.d("TAG","copyFileFromAssetsToInternalStorage failed copying file from assets");}

        return bCopied;
    }
}
