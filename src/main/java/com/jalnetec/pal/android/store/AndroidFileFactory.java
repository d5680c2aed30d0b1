/*
 * Reads, writes, sizes, lists, deletes and unpacks files for the platform-neutral IFileFactory
 * interface using java.io and Android storage APIs, and reads from the APK's assets instead when a
 * path starts with a URI registered through addCustomURI. One shared instance is handed out by
 * getInstance. The lockedFiles list is state shared between writers and readers: saveFile and
 * removeFile put a path on it while they work, and getFile and removeFile refuse any path found
 * there. Directory deletion runs markAsDelete (rename out of the way), then getSizeOfDir for the
 * progress total, then a recursive delete. Stream saving and unzipping report failures as integer
 * codes and, where given, through listener callbacks.
 */
package com.jalnetec.pal.android.store;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.StatFs;

import com.jalnetec.debug.Debug;
import com.jalnetec.pal.store.FileOperationStatus;
import com.jalnetec.pal.store.IFileFactory;
import com.jalnetec.pal.store.NBFileOperationException;
import com.jalnetec.pal.store.NimStoreException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Only the static getInstance and the package-private constructor create instances, so code
 * outside this package shares one object and one lockedFiles list.
 */
public class AndroidFileFactory implements IFileFactory {

	/**************************************************************************************
	 * member
	 **************************************************************************************/
	private static AndroidFileFactory instance = null;
	private AssetManager assetManager;
	private Context context;

	/**
	 * Paths being written by saveFile or deleted by removeFile right now; getFile returns null and
	 * removeFile returns false for any path listed here, which is matched by exact string
	 * equality.
	 */
	private Vector lockedFiles = new Vector();
	/**
	 * Prefix, starting with "assets:" in any letter case, that routes getFile to the asset
	 * manager; null until addCustomURI succeeds.
	 */
	private String assetsCustomURI;

	/**************************************************************************************
	 * constructor
	 **************************************************************************************/
	AndroidFileFactory(Context context) {

		if (context == null)
			throw new IllegalArgumentException("invalid context : " + context);

		this.context = context;
		assetManager = this.context.getAssets();
	}

	/**************************************************************************************
	 * static public method
	 **************************************************************************************/
	public static AndroidFileFactory getInstance(Context context) {

		// The first caller's context builds the instance, and later contexts are ignored until
		// resetInstance clears it.
		if (instance == null)
			instance = new AndroidFileFactory(context);
		return instance;
	}
	
	public static void resetInstance() {
		instance = null;
	}

	/**************************************************************************************
	 * public method - IFileFactory
	 **************************************************************************************/
	private byte[] getAssetsFile(String path) {

		byte[] buffer = null;

		InputStream inputStream = null;
		try {
			// convAssetsPath strips the scheme part, so "assets:/img/a.png" is opened as
			// "img/a.png".
			inputStream = assetManager.open(convAssetsPath(path));
			// The buffer is sized from available() and filled with one read call; on an
			// IOException the method returns null.
			buffer = new byte[inputStream.available()];
			inputStream.read(buffer);
			inputStream.close();
			inputStream = null;
		} catch (IOException ioe) {
			Debug.log(ioe, 2251799813685248L, (byte) 1);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException ioe) {
					Debug.log(ioe, 2251799813685248L, (byte) 1);
				}
			}
		}
		return buffer;
	}

	public byte[] getFile(String path) {
		// Asset-prefixed paths skip the lock check and the doubled-slash cleanup below.
		if (useAssets(path)) {
			return getAssetsFile(path);
		}

		FileInputStream fin = null;
		byte[] buffer = null;
		try {
			// Collapsing "//" gives the same string key that saveFile puts on lockedFiles, so a
			// read during a save of "a//b" is seen as locked.
			path = path.replaceAll("//", "/");
			// A path that is being written reads the same as a missing file: null, not partial
			// contents.
			if (isFileLocked(path)) {
				return null;
			}

			File theFile = new File(path);

			if (!theFile.exists()) {
				return null;
			}

			// The buffer is sized from the file length, which is cast to int, and filled with one
			// read call; any IOException makes the result null.
			buffer = new byte[(int) theFile.length()];
			fin = new FileInputStream(theFile);
			fin.read(buffer);
		} catch (IOException e) {
			Debug.log(e, 2251799813685248L, (byte) 1);
			buffer = null;
		} finally {
			inputStreamClose(fin);
		}
		return buffer;
	}

	public boolean hasFile(String path) {

		File myFile = new File(path);
		return myFile.exists();
	}

	/**
	 * Returns false when the path is locked or nothing exists there; otherwise returns
	 * File.delete's result. The path is locked only during the delete itself, and any exception
	 * releases the lock before it is rethrown as NimStoreException.
	 */
	public boolean removeFile(String path) {

		try {
			boolean ret = true;

			if (isFileLocked(path)) {
				ret = false;
			} else {
				File myFile = new File(path);

				if (myFile.exists()) {
					lockedFiles.add(path);
					ret = myFile.delete();
					lockedFiles.remove(path);
				} else {
					ret = false;
				}
			}
			return ret;
		} catch (Exception e) {
			lockedFiles.remove(path);
			e.printStackTrace();
			throw new NimStoreException(e.getMessage());
		}
	}

	/**
	 * Writes numBytes bytes from data, starting at offset, so that they replace the whole file at
	 * the path, creating parent directories as needed. Returns false on any exception. The
	 * normalized path stays on lockedFiles from before the old file is deleted until the write
	 * finishes, so getFile never hands out a half-written file.
	 */
	public boolean saveFile(String path, byte[] data, int offset, int numBytes) {

		FileOutputStream fout = null;
		boolean ret = true;

		try {
			path = path.replaceAll("//", "/");
			File dataFile = new File(path);

			lockedFiles.add(path);

			// An existing file is deleted first; both delete calls point at the same file, once
			// through the relative and once through the absolute path.
			if (dataFile.exists()) {
				dataFile.delete();
				File temp = new File(dataFile.getAbsolutePath());
				temp.delete();
			} else if (!new File(dataFile.getPath()).exists()) {
				// Only missing files reach this branch, so their parent directories are made here;
				// a path with no parent makes getParent return null, the File constructor throws,
				// and the catch returns false.
				String path_cpy = dataFile.getParent();
				File path_mkdir = new File(path_cpy);
				
				path_mkdir.mkdirs();
			}

			dataFile.createNewFile();
			fout = new FileOutputStream(dataFile);
			fout.write(data, offset, numBytes);

			lockedFiles.remove(path);
			// The modification time is stamped after the write, which lastUpdate later reports.
			dataFile.setLastModified(System.currentTimeMillis());
		} catch (Exception e) {
			lockedFiles.remove(path);
			ret = false;
			e.printStackTrace();
		} finally {
			outputStreamClose(fout);
		}
		return ret;
	}

	/**
	 * Adds up file lengths recursively, so a directory /d holding a 10-byte and a 5-byte file
	 * gives 15. A plain file gives its length and a missing path gives 0.
	 */
	public long getFileSize(String path) {

		long ret = 0;

		File dataFile = new File(path);
		if (dataFile.isDirectory()) {
			// A trailing slash is added so child names join into valid paths, turning "/d" plus
			// "a" into "/d/a" rather than "/da".
			if (!path.endsWith("/")) {
				path +="/";
			}
			String[] fileList = dataFile.list();
			for (int i = 0; i < fileList.length; i++) {
				ret += getFileSize(path + fileList[i]);
			}
		} else {
			ret = dataFile.length();
		}
		return ret;
	}

	/**
	 * Makes a file of exactly size bytes, creating parent directories. It returns false for a
	 * negative size or when the path is a directory. An existing file is kept and cut or extended
	 * to size, because createNewFile leaves it alone and setLength then changes its length.
	 */
	public boolean createFile(String path, int size) {

		if (size < 0) {
			return false;
		}

		File dataFile = new File(path);
		if (dataFile.isDirectory()) {
			return false;
		}

		File pathFile = dataFile.getParentFile();
		if (pathFile != null) {
			pathFile.mkdirs();
		}

		try {
			dataFile.createNewFile();
		} catch (IOException ioe) {
			ioe.printStackTrace();
			return false;
		}catch(SecurityException se){
			se.printStackTrace();
			return false;
		}

		RandomAccessFile file = null;
		try {
			file = new RandomAccessFile(dataFile, "rw");
			file.setLength((long) size);
			// The finally block still runs after this return, and a failed close replaces true
			// with false.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (file != null) {
				try {
					file.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
					return false;
				}
			}
			file = null;
		}
		return false;
	}

	/**
	 * True only when a non-empty custom URI is registered and the path starts with it, compared
	 * with exact letter case.
	 */
	private boolean useAssets(String path) {
		if (assetsCustomURI != null && !assetsCustomURI.equals("")
				&& path != null && !path.equals("")
				&& path.startsWith(assetsCustomURI)) {
			return true;
		}
		return false;
	}

	public long lastUpdate(String path) {

		File file = new File(path);

		return file.lastModified();
	}

	/**
	 * Returns File.list's result, which is null when the path is not a directory or cannot be
	 * read.
	 */
	public String[] list(String path) {

		String[] ret = null;
		
		try {
			File thePath = new File(path);
			ret = thePath.list();
		} catch (Exception e) {
			Debug.log(e, 2251799813685248L, (byte) 1);
		}
		return ret;
	}

	/**************************************************************************************
	 * private method
	 **************************************************************************************/
	private boolean isFileLocked(String path) {

		return lockedFiles.contains(path);
	}

	/**
	 * Drops everything up to and including the first colon, plus one slash right after it:
	 * "assets:/x/y" and "assets:x/y" both become "x/y". With no colon, indexOf gives -1, so a
	 * leading slash is removed ("/x" becomes "x") and any other path is returned whole.
	 */
	private String convAssetsPath(String path) {

		if (path == null)
			throw new IllegalArgumentException("invalid path : " + path);

		int colonIdx = path.indexOf(":");
		if (path.indexOf("/", colonIdx + 1) == colonIdx + 1)
			colonIdx = colonIdx + 1;
		return path.substring(colonIdx + 1);
	}
	
	public boolean isDirectory(String directory){
		boolean isDirectory=false;
		File file = new File(directory);
		if(file.isDirectory())
			isDirectory=true;
		return isDirectory;
	}
	
	/**
	 * Returns false both on failure and when the directory already exists, since mkdirs creates
	 * nothing then.
	 */
	public boolean mkDirs(String directory){
		boolean makeDir=false;
		File newDir = new File(directory);
		if(newDir.mkdirs()){
			makeDir=true;
		}
		return makeDir;
	}
	
	/**
	 * Extracts every entry of the zip at zipFilePath under destDir and returns 0 on success or an
	 * error code. The code is 10 when the zip or an output file cannot be opened or an entry would
	 * land outside destDir, 11 on a SecurityException when opening an output file, 14 on a read
	 * error, 12 on a write error and 14 on any other exception. One 64 KiB buffer is reused for
	 * every entry of this call.
	 */
	public int unZipFile(String destDir,String zipFilePath){
        int nbError = 0;
        byte[] _data = new byte[65536];
        try {
                ZipFile zip;
                try{
                        zip = new ZipFile(new File(zipFilePath));
                }catch(IOException err){
                        throw new NBFileOperationException(10);
                }
                try {
                if (!(new File(destDir).exists())){
                    new File(destDir).mkdir();
                }
                Enumeration zipFileEntries = zip.entries();

                // Process each entry
                while (nbError==0 && zipFileEntries.hasMoreElements())
                {
                        // grab a zip file entry
                        ZipEntry entry = (ZipEntry) zipFileEntries.nextElement();
                        String currentEntry = entry.getName();
                        File destFile = new File(destDir, currentEntry);
                        // Compares canonical paths, so entry names that use ".." or similar to
                        // climb out of destDir stop the whole extraction with code 10.
                        if (!isInsideDir(destDir, destFile)) {
                                throw new NBFileOperationException(10, "invalid zip entry " + currentEntry);
                        }
                        File destinationParent = destFile.getParentFile();
                        // create the parent directory structure if needed
                        if (destinationParent!=null)destinationParent.mkdirs();

                        if (!entry.isDirectory())
                        {

                                BufferedInputStream is = new BufferedInputStream(zip
                                          .getInputStream(entry));
                                FileOutputStream fos = null;
                                BufferedOutputStream dest = null;
                                try {
                                try {
                                        fos = new FileOutputStream(destFile);
                                        dest = new BufferedOutputStream(fos, 65536);
                                } catch (FileNotFoundException err) {
                                        throw new NBFileOperationException(10, "error opening " + destFile,err);
                                } catch (SecurityException err) {
                                        throw new NBFileOperationException(11, "permission error opening " + destFile,err);
                                }
                                int count;

                                while (true) {
                                        try{
                                                count = is.read(_data,0,_data.length);
                                        } catch (IOException err) {
                                                throw new NBFileOperationException(14, "error reading zip stream for " + destFile,err);
                                        }
                                        if (count == -1)
                                                break;
                                        try{
                                                dest.write(_data, 0, count);
                                        } catch (IOException err){
                                                throw new NBFileOperationException(12, "error writing to " + destFile,err);
                                        }
                                }

                                // Closing here as well as in the finally block is harmless: the
                                // helpers skip null streams and log any close error instead of
                                // throwing.
                                dest.flush();
                                dest.close();
                                is.close();
                                fos.close();
                                } finally {
                                        inputStreamClose(is);
                                        outputStreamClose(dest);
                                        outputStreamClose(fos);
                                }
                        }

                        // recursive unzip if the entry is another zip file
                        if (currentEntry.endsWith(".zip"))
                        {
                                // A nested ".zip" entry is unpacked next to where it was written,
                                // and its error code ends the loop over the outer entries.
                                nbError = unZipFile(destFile.getParent(),destFile.getAbsolutePath());
                        }
                }
                } finally {
                        try {
                                zip.close();
                        } catch (IOException err) {
                                err.printStackTrace();
                        }
                }
        } catch (NBFileOperationException err) {
                err.printStackTrace();
                nbError = err.getErrorCode();
        } catch (Exception err) {
                err.printStackTrace();
                nbError = 14;
        }
        return nbError;
	}
	
	/**
	 * Canonical paths resolve "." and ".." segments, so "dest/../x" does not count as inside
	 * "dest". Adding a separator before the prefix test stops "/data/appX" from matching base
	 * "/data/app". An IOException from resolving a path reaches unZipFile's general catch as code
	 * 14.
	 */
	private boolean isInsideDir(String dir, File file) throws IOException {
		String base = new File(dir, ".").getCanonicalPath();
		String target = file.getCanonicalPath();
		if (target.equals(base)) {
			return true;
		}
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.startsWith(prefix);
	}
	
	/**
	 * Copies the stream to path in 8 KiB chunks and returns 0 on success or an error code. The
	 * listener, when given, gets onStart, then onProgress with the running byte total, then either
	 * onError or onComplete.
	 */
	public int saveStreamToFile(String path, InputStream in, FileOperationStatusListener listener) {
		
		int nbError = 0;
		byte[] _data = new byte[8192];
		
        long len = 0;
        FileOutputStream fos = null;
        BufferedOutputStream dest = null;
        int count;
        
        if (listener != null) {
        		listener.onStart();
        }
        try{
        		while (true) {
            	try{
                    try {
                    		count = in.read(_data,0,_data.length);
                    } catch (SocketTimeoutException err) {
                    		throw new NBFileOperationException(2, "network stream timed out for " + path, err);
                    } catch (IOException err) {
                    		throw new NBFileOperationException(13, "error reading network stream for " + path, err);
                    }
                    // End of stream after at least one byte means success. End of stream before
                    // any byte fails with code 13, and because the output is only opened after the
                    // first data, no file is created in that case.
                    if (count == -1 && len != 0){
                            //success
                    		if (dest != null) {
                    			dest.flush();
                    		}
                    		break;
                    } else if(count == -1 && len == 0){
                    		throw new NBFileOperationException(13, "the size of input stream is 0. " + path);
                    }
                    // The output file is opened lazily, on the first chunk, so a stream that fails
                    // on its first read never touches the path.
                    if (dest == null) {
                            try {
                                fos = new FileOutputStream(path);
                                dest = new BufferedOutputStream(fos, 8192);
                            } catch (FileNotFoundException err) {
                            		throw new NBFileOperationException(10, "error opening " + path, err);
                            } catch (SecurityException err) {
                            		throw new NBFileOperationException(11, "permission error opening " + path, err);
                            }
                    }
                    len += count;
                    try{
                    		dest.write(_data, 0, count);
                    } catch (IOException err){
                    		throw new NBFileOperationException(12, "error writing to " + path, err);
                    }
                    if (listener != null) {
                    		listener.onProgress(len);
                    }
            	} catch(NBFileOperationException nfe) {
            		// Every failure ends the loop, so exactly one onError is sent and onComplete
            		// is skipped.
            		nbError = nfe.getErrorCode();
            		if (listener != null) {
            			listener.onError(nfe);
            		}
            		break;
            	} catch(InterruptedIOException iioe) {
                    // reported with the same code as a timed-out stream
                    nbError = 2;
                    if (listener != null) {
                        NBFileOperationException nfe = new NBFileOperationException(nbError, iioe.getMessage(), iioe);
                        listener.onError(nfe);
                    }
                    break;
            	} catch(Exception e) {
                	nbError = 1;
                	if (listener != null) {
                		NBFileOperationException nfe = new NBFileOperationException(nbError, e.getMessage(), e);
                		listener.onError(nfe);
                	}
                	break;
            	}
        	}
        }finally {
        	if (fos != null) {
	        	try {
	        		fos.close();
	        	} catch (IOException e) {
	        		e.printStackTrace();
	        	}
        	}
        	if (dest != null) {
        		try {
        			dest.close();
        		} catch (IOException e) {
        			e.printStackTrace();
        		}
        	}
        }
        if (nbError == 0 && listener != null) {
        	listener.onComplete();
        }

        return nbError;
	}
	
	/**
	 * Renames the target out of the way through markAsDelete, then deletes each listed directory.
	 * When a listener is given, the total size of all of them is added up first so delete can
	 * report percentages. If any directory fails to delete, the name of the last one that failed
	 * goes into an IOException, which the listener receives through onError in place of
	 * onComplete.
	 */
	public void deleteDir(String path, FileOperationStatusListener listener) {
		FileOperationStatus fos = new FileOperationStatus();
		
		try {
			Vector delDirs = markAsDelete(path);
			if (delDirs != null) {
				if (listener != null) {
					listener.onStart();
					for (int i = 0; i < delDirs.size(); i++) {
						long dirSize = getSizeOfDir((String)delDirs.elementAt(i));
						fos.totalSize += dirSize;
					}
				}
				String failed = null;
				for (int i = 0; i < delDirs.size(); i++) {
					if (!delete((String)delDirs.elementAt(i), listener, fos)) {
						failed = (String)delDirs.elementAt(i);
					}
				}
				if (failed != null) {
					throw new IOException("could not delete " + failed);
				}
			}
			if (listener != null) {
				listener.onComplete();
			}
		}catch(Exception e) {
			if (listener != null) {
				listener.onError(new NBFileOperationException(e));
			}
		}
	}
	
	/**
	 * Sums the lengths of regular files only; directories add nothing of their own, whereas delete
	 * also adds each directory's own length to deletedSize.
	 */
	private long getSizeOfDir(String path) {
		long result = 0;
		File dir = new File(path);
		
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0;i < children.length; i++) { 
				result += getSizeOfDir(path + File.separator + children[i]);
			}
		} else {
			result = dir.length();
		}
		return result;
	}
	
	/**
	 * Deletes children depth-first and stops at the first child that cannot be removed, leaving
	 * that directory in place. Progress is sent only when the whole percentage changes: with
	 * totalSize 400, deleting a 100-byte file moves the value from 0 to 25 and fires
	 * onProgress(25).
	 */
	private boolean delete(String path, FileOperationStatusListener listener, FileOperationStatus fos) {
		File dir = new File(path);
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0;i < children.length; i++) {
				boolean success = delete(path + File.separator + children[i], listener, fos);
				if (!success) {
					return false;
				}
			}
		}
		
		if (listener != null) {
			fos.deletedSize += dir.length();
			float p = fos.deletedSize * 100.0F / fos.totalSize;
			if ((long)p != fos.percentage) {
				fos.percentage = (long)p;
				listener.onProgress(fos.percentage);
			}
		}
		return dir.delete();
	}
	
	/**
	 * Looks for the first free name of the form parent/.N_name, counting N up from 0, and lists
	 * every taken name passed on the way. The target is then renamed to the free name, or kept if
	 * the rename fails, and added last. With /a/.0_b on disk, "/a/b" gives [/a/.0_b, /a/.1_b].
	 * This way, copies left by earlier calls whose delete did not finish get deleted too.
	 */
	public Vector markAsDelete(String del_path) {
		File dir = new File(del_path);
		int suffix = 0;
		File dir_tmp = null;
		Vector deleteDirs = new Vector();
		
		while(true) {
			if (dir_tmp != null) {
				deleteDirs.add(dir_tmp.getAbsolutePath());
			}
			String s = dir.getParent() + File.separator + "." + (suffix++) + "_" + dir.getName();
			dir_tmp = new File(s);
			if (!dir_tmp.exists()) {
				break;
			}
		}
		
		if (dir.exists()) {
			// A missing target adds nothing, so the list may hold only leftovers or be empty.
			deleteDirs.add((dir.renameTo(dir_tmp) ? dir_tmp : dir).getAbsolutePath());
			return deleteDirs;
		}
		return deleteDirs;
	}
	
	/**
	 * Returns File.renameTo's result; an exception is printed and reported as false.
	 */
	public boolean renameFile(String fromPath, String toPath) {
		boolean result = false;
		try {
			File file = new File(fromPath);
			result = file.renameTo(new File(toPath));						
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Sets the modification time to now and returns whether that worked, false after any
	 * exception.
	 */
	public boolean touchFile(String path) {
		boolean result = false;
		try {
			File file = new File(path);
			result = file.setLastModified((new Date()).getTime());
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}

	/**************************************************************************************
	 * private method
	 **************************************************************************************/	
	private void inputStreamClose(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				Debug.log(e, 2251799813685248L, (byte) 1);
			}
		}
	}
	
	/**
	 * Both helpers accept null and log close errors instead of throwing, so they can be called in
	 * finally blocks on streams that may not be open.
	 */
	private void outputStreamClose(OutputStream out) {
		if (out != null) {
			try {
				out.flush();
				out.close();
			} catch (IOException e) {
				Debug.log(e, 2251799813685248L, (byte) 1);
			}
		}
	}

	/**
	 * A value that does not start with "assets:" in any letter case also clears any URI set
	 * earlier before the exception is thrown, which turns off asset lookup until a valid call.
	 */
	public void addCustomURI(String customURI) {

		if (customURI == null ||
			customURI.equals("") ||
			customURI.toLowerCase().indexOf("assets:") != 0) {
			assetsCustomURI = null;
			throw new IllegalArgumentException("invalid customURI : " + customURI);
		} else {
			assetsCustomURI = customURI;
		}
	}

	@Override
	public long getDriverFreeSpace(String path) {
		
		long ret = 0;
		
		if (path == null || path.length() == 0) {
			return ret;
		}
		
		StatFs statFs = null;
		// The data directory and the mounted external storage are measured at their roots. Any
		// other path is given to StatFs as is, and if StatFs rejects it the result is 0, the same
		// as for a null or empty path.
		if (path.startsWith(Environment.getDataDirectory().getAbsolutePath())) {
			statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
		} else if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& path.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
			statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
		} else {
			try {
				statFs = new StatFs(path);
			} catch (IllegalArgumentException e) {
				return ret;
			}
		}
		long block_cnt = statFs.getAvailableBlocks();
		long block_size = statFs.getBlockSize();
		
		// Available blocks times block size: 1000 blocks of 4096 bytes give 4,096,000 bytes.
		ret = block_cnt * block_size;
		return ret;
	}

	/**
	 * Splits the file into lines with the terminators removed, decoding bytes with the platform
	 * default charset. Returns null when getFile gives null (missing or locked) or the file is
	 * empty. Asset paths work too, since this goes through getFile.
	 */
	public String[] getFileInLines(String path){
		Vector<String> result = null;
		try{
			byte[] bFile=getFile(path);
			if (bFile==null || bFile.length==0) return null;
			result = new Vector<String>();
			BufferedReader br= new BufferedReader(new InputStreamReader(
		                new ByteArrayInputStream(bFile)));
			String line=br.readLine();
			while (line != null) {
				result.addElement(line);
				line = br.readLine();
			}
		} catch (IOException err) {
			Debug.log(err, 2251799813685248L, (byte) 1);
		} 
		return result.toArray(new String[0]);
	}

	public boolean externalMemoryAvailable() {
	      return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Returns -1 when external storage is not mounted, and otherwise its free bytes.
	 */
	public long getExternalAvailableSize() {
		
		long ret = -1;
		
        if (externalMemoryAvailable()) {
        	
        	File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            
            ret = blockSize * availableBlocks;
            
    	}

		return ret;
	}

	public long getExternalOccupySize() {

		long ret = -1;
		
        if (externalMemoryAvailable()) {
        	
        	File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            long totalBlocks = stat.getBlockCount();

            // Used space is total minus available blocks: 1000 total, 250 available and 4096-byte
            // blocks give 750 × 4096 = 3,072,000 bytes.
            ret = (totalBlocks - availableBlocks) * blockSize;
        }

		return ret;
	}
	
	/**
	 * The data directory is always measured; unlike the external-storage methods, there is no
	 * mounted-state check and no -1 result.
	 */
	public long getInternalAvailableSize() {
		
		File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        
        return blockSize * availableBlocks;
	}
	
	public long getInternalOccupySize() {
		
		File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        long totalBlocks = stat.getBlockCount();
        return (totalBlocks - availableBlocks) * blockSize;
	}

	/**
	 * Every call returns a new FileImpl for the given path name.
	 */
	public com.jalnetec.pal.store.File acquireFile(String pathName) throws NBFileOperationException{
		return new FileImpl(pathName);
	}
	
	public com.jalnetec.pal.store.FileInputStream getFileInputStream(String path){
		return new FileInputStreamImpl(path);
	}
}
