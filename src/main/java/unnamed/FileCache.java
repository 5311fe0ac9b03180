/*
 * Keeps a map from address strings to an int value and a timestamp, persisted in an app-private
 * file. The constructor starts a thread that reads the file into the map. Every public method
 * first joins that thread, so callers see the map only after loading ends. save writes the whole
 * map back in the same layout: an int version that must be 0, an int count, then per entry a UTF
 * key, an int value and a long timestamp.
 */
package unnamed;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class FileCache implements LocaleResolver {
	private Thread loadThread;
	private final String fileName;
	private final Map<String, Entry> entries;
	private final Context context;
	
	/**
	 * Only value is returned to callers; timestamp is stored, loaded and saved but not exposed by
	 * any method here.
	 */
	static final class Entry {
		int value;
		long timestamp;
	}
	
	public FileCache(Context context, String fileName) {
		this.context = context;
		this.fileName = fileName;
		this.entries = new HashMap<String, Entry>();
		this.loadThread = new Thread(new Runnable() {
			@Override
			public final void run() {
				FileCache.this.loadFromFile();
			}
		});
		this.loadThread.start();
	}

	@Override
	public final void put(String address, int value, long timestamp) {
		this.waitForLoad();
		Entry e = new Entry();
		e.value = value;
		e.timestamp = timestamp;
		this.entries.put(address, e);
	}

	@Override
	public final int getStoredValue(String address) {
		this.waitForLoad();
		Entry e = this.entries.get(address);
		if(e != null)
			return e.value;
		// Unknown addresses read as 0, which cannot be told apart from a stored 0.
		return 0;
	}

	@Override
	public final boolean remove(String address) {
		waitForLoad();
		// Returns true only if the address was present.
		return entries.remove(address) != null;
	}
	
	/**
	 * The first caller joins the loader and clears the reference, so later calls return at once.
	 * Locking the thread object makes concurrent first callers wait in turn. After an interrupt
	 * the map is used as it stands.
	 */
	private void waitForLoad() {
		Thread t = this.loadThread;
		if(t != null)
			synchronized (t) {
				try {
					t.join();
				} catch (InterruptedException e) {
					LogFacade.logException(e);
				}
			
				this.loadThread = null;
			}
	}

	private void loadFromFile() {
		FileInputStream fin = null;
		try {
			this.entries.clear();
			fin = this.context.openFileInput(this.fileName);
			DataInputStream din = new DataInputStream(fin);
			// A version other than 0 leaves the map empty, and the next save overwrites the file.
			int nextVersion = din.readInt();
			
			// a file created with a different version is not
			// loaded, to avoid having problems reading the data
			if(nextVersion == 0) {
				int size = din.readInt();
				
				// If the file holds fewer records than its count, reading ends in an IOException
				// with the earlier entries already in the map, so a truncated file loads partly.
				for(int i = 0; i < size; i++) {
					String key = din.readUTF();
					// Keys are trimmed on load but not in put, so a key saved with surrounding
					// spaces comes back under a different key after a reload.
					if(key != null)
						key = key.trim();
					int v = din.readInt();
					long timestamp = din.readLong();
					Entry e = new Entry();
					e.value = v;
					e.timestamp = timestamp;
					this.entries.put(key, e);
				}
			}
			
			fin.close();
		} catch (FileNotFoundException e) {
			// A missing file, as on first use, just leaves the map empty.
			LogFacade.logException(e);
		}
		catch (IOException e) {
			LogFacade.logException(e);
		} finally {
			if(fin != null){
				try {
					fin.close();
				} catch (IOException e) {
					LogFacade.logException(e);
				}
			}
		}
	}
	
	@Override
	public final void save() {
		this.waitForLoad();
		FileOutputStream fos = null;
		try {
			// MODE_PRIVATE without append replaces any existing file with the whole current map.
			fos = this.context.openFileOutput(this.fileName, Context.MODE_PRIVATE);
			DataOutputStream dos = new DataOutputStream(fos);
			
			int nextVersion = 0;
			
			int size = this.entries.size();
			
			dos.writeInt(nextVersion);
			dos.writeInt(size);
			
			for(Iterator<Map.Entry<String, Entry>> itr = this.entries.entrySet().iterator(); itr.hasNext();)
			{
				Map.Entry<String, Entry> entry = itr.next();
				dos.writeUTF(entry.getKey());
				Entry next = entry.getValue();
				dos.writeInt(next.value);
				dos.writeLong(next.timestamp);
			}
			
			dos.close();
		} catch (FileNotFoundException ex) {
			LogFacade.logException(ex);
		} catch (IOException ex) {
			LogFacade.logException(ex);
		} finally {
			if(fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					LogFacade.logException(e);
				}
			}
		}
	}
}
