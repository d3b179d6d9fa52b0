/*
 * Plays sounds on a background thread that the constructor starts. requestPlay stores a single
 * pending name, priority and loop count under the object lock, and run() checks every 10 ms, takes
 * that name and plays it with a new WAV Player built from cached bytes. A sound plays only if
 * preload has cached it first; other names are dropped. setState stops or resumes playback, and
 * shutdown waits for the thread to end before closing the player.
 */
package start.core;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

// 再生予定の音を優先順位付きで予約し，バックグラウンドで再生する
public final class SoundPlayer implements Runnable {
	private Thread thread;	// バックグラウンド処理をするマルチスレッド用
	private byte state = 1;	// 状態バッファ(0:停止, 1:実行中, 2:一時停止)
	private Hashtable sounds = new Hashtable();	// サウンド配列
	private long lastStartTime = 0;
	private boolean enabled = true;		// サウンド全体のオンオフ

	/**
	 * There is only one slot, so a newer request overwrites one that has not played yet.
	 */
	private String pendingName = null;		// 予定する音名バッファ
	private byte pendingPriority = 0;		// 予定する音の優先順位
	private String playingName = null;		// the sound the player was made for

	private Player player;
	/**
	 * In MMAPI -1 means loop forever; this value is also read on resume.
	 */
	private int loopCount = 1;

	public SoundPlayer()
	{
		thread = new Thread(this);
		thread.start();
	}

	// 音再生マルチスレッド処理を終了する
	public final void shutdown()
	{
		setState(0);
		try {
			// スレッドが終了するまで待つ
			thread.join();
		}
		catch (Exception e)
		{
		}
		// The thread has ended, so the player can be released.
		if (player != null)
		{
			player.close();
		}
	}
	
	public final boolean isEnabled()
	{
		return enabled;
	}
	
	public final void setEnabled(boolean value)
	{
		enabled = value;
	}

	public final void setState(int state)
	{
		this.state = (byte)state;
		// 一時停止・停止の場合は再生を止める
		if (this.state == 2 || this.state == 0)
		{
			stopPlayer();
		}
		else if (this.state == 1)
		{
			if (player != null)
			{
				// ループ再生の設定だった場合は再生を予約し直す
				if (loopCount == -1)
				{
					// On resume only an endless loop is requested again, and it restarts from the
					// beginning with the last priority.
					requestPlay(playingName, pendingPriority, loopCount);
				}
			}
		}
	}

	// プレイヤーが再生を一時停止する
	public final void stopPlayer()
	{
		if (player != null && player.getState() == Player.STARTED)
		{
			try
			{
				player.stop();
			}
			catch (Exception e)
			{
			}
		}
	}

	// 優先順位1で一度だけ再生を予約する
	public final void play(String name, byte priority)
	{
		requestPlay(name, (byte)1, 1);
	}

	public final synchronized void requestPlay(String name, byte priority, int loops)
	{
		// 音の有効状態を判定
		if (enabled == false)
		{
			return;
		}
		// 既に再生中の場合:
		// 指定された優先度が低い場合再生しない．
		// 優先順位が同じの場合，前回の再生開始から200ミリ秒経過しているかチェック
		if (player != null && player.getState() == Player.STARTED)
		{
			// 優先順位が低い場合再生しない
			if (priority < pendingPriority) {
				return;
			} // 優先順位が同じの場合，時間経過後なら再生
			else if (priority == pendingPriority && Math.abs(System.currentTimeMillis() - lastStartTime) < 200L) {
				return;
			}
		}
		// 再生予約
		loopCount = loops;
		pendingName = name;
		pendingPriority = priority;
	}

	// 音源を読み込んでキャッシュする
	public final boolean preload(String name)
	{
		boolean result = true;
		// The cache is keyed by resource name, so a repeated preload returns true without reading
		// again.
		ByteArrayInputStream sound = (ByteArrayInputStream)sounds.get(name);
		if (sound == null) {
			InputStream stream = null;
			try {
				// Streamの取得
				stream = InputStream.class.getResourceAsStream(name);

				// バッファ単位で読み込んでベクトルに溜める
				Vector chunks = new Vector();
				byte[] buf = new byte[256];
				int read = 0;
				while ((read = stream.read(buf)) > 0) {
					byte[] chunk = new byte[read];
					System.arraycopy(buf, 0, chunk, 0, read);
					chunks.addElement(chunk);
				}
				
				int totalSize = 0;
				// Makes two passes: the first sums the chunk lengths, the second copies the chunks
				// in order into one array.
				for (int i = chunks.size()-1; i>=0; --i) {
					totalSize += ((byte[])chunks.elementAt(i)).length;
				}
				byte[] data = new byte[totalSize];
				int pos = 0;
				for (int i = 0, length = chunks.size(); i<length; ++i) {
					byte[] chunk = (byte[])chunks.elementAt(i);
					System.arraycopy(chunk, 0, data, pos, chunk.length);
					pos += chunk.length;
				}
				// byte[]型配列をストリーム用のByteArrayInputStreamに直す
				sound = new ByteArrayInputStream(data);
				// 再生する音源のハッシュテーブル登録
				sounds.put(name, sound);
			}
			catch (Exception e) {
				// 読み込みに失敗した場合はfalseを返す
				result = false;
			}
			finally {
				try {
					stream.close();
				}
				catch (Exception e) {
				}
			}
		}
		return result;
	}
	
	// 予約された音を再生するループ
	public final void run()
	{
		while (state != 0)
		{
			// 音再生が実行可能であれば，音の再生処理
			if	(state == 1 &&
				pendingName != null && pendingName.length() > 0 )
			{
				String name;
				// Taken and cleared under requestPlay's lock, so one request plays only once and a
				// newer one is never lost; pendingPriority stays as the playing sound's priority.
				synchronized (this) {
					name = pendingName;
					playingName = name;
					pendingName = null;
				}
				// 読み込み済みの音のみ再生する
				if (enabled && sounds.containsKey(name)) {
					lastStartTime = System.currentTimeMillis();
					try {
						ByteArrayInputStream stream = (ByteArrayInputStream) sounds.get(name);
						if (player != null) {
							// Only one Player exists at a time, and the previous one is released
							// before a new one is made.
							player.stop();
							player.close();
						}
						// Rewinds the cached stream to its start so the same sound can play again.
						stream.reset();
						player = Manager.createPlayer(stream, "audio/x-wav");
						player.setLoopCount(loopCount);
						player.start();
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			try {
				// The 10 ms poll sets how long a request waits before it starts.
				Thread.sleep(10L);
			}
			catch (InterruptedException ie) {

			}
		}
	}
}
