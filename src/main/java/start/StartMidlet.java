/*
 * Runs the game as a MIDlet. The first startApp creates GameMain, shows it and starts a thread
 * that runs run(), which handles input and draws a frame about every 30 ms until the thread is
 * interrupted. Later startApp and pauseApp calls only switch GameMain's visibility, and destroyApp
 * pauses a visible game and interrupts the loop thread.
 */
package start;

import javax.microedition.lcdui.Display;

import start.core.MidletBase;

import unnamed.GameMain;

public class StartMidlet extends MidletBase implements Runnable
{
	private GameMain canvas;	// ゲーム本体のインスタンス
	private Thread gameThread;	// ゲームループのスレッド

	protected void startApp()
	{
		// 初回起動時はGameMainインスタンス作成とゲームスレッドの開始，
		// 再起動時はゲーム再開
		if (canvas == null) {
			// Display初期化
			display = Display.getDisplay(this);
			// GameMainインスタンス生成
			canvas = new GameMain(this);
			// GameMainを画面に設定
			display.setCurrent(canvas);
			// ゲームループを実行する独自スレッド生成
			gameThread = new Thread(this);
			// スレッド開始
			gameThread.start();
		}
		else
		{
			// GameMainの状態をリセットする
			canvas.setVisible(true);
		}
	}

	protected void destroyApp(boolean b)
	{
		try {
			// 表示中の場合はGameMainの終了処理を実行
			if (canvas.isVisible())
			{
				// GameMainの終了処理を行う
				canvas.pause();
				// GameMainのゲームループとなっているスレッドを終了する
				gameThread.interrupt();
			}
		}
		catch (Exception e) {
		}
	}

	protected void pauseApp()
	{
		// GameMainの状態をリセット
		canvas.setVisible(false);
	}

	// GameMainのゲームループを実行するためのスレッド
	public void run()
	{
		// メインループ
		long startTime = System.currentTimeMillis();

		// 1フレームの時間(ミリ秒)
		long miliSeconds = 30;
		while (!Thread.currentThread().isInterrupted())
		{
			startTime = System.currentTimeMillis();
			canvas.processInput();

			canvas.renderFrame();
			
			// startTime is reused as the time left in the 30 ms frame, so a 12 ms frame leaves 18
			// ms to sleep.
			startTime = miliSeconds - (System.currentTimeMillis() - startTime);
			// After an overrun, input is read again and one frame length is added, so a 40 ms
			// frame gives -10 + 30 = 20 ms of sleep.
			if (startTime <= 0) 
			{
				canvas.processInput(); 
				startTime += miliSeconds;
			}
			
			if (startTime > 0) 
			{
				try
				{ 
					Thread.sleep(startTime); 
				}
				catch (InterruptedException ie) 
				{
					// destroyApp interrupts the thread to end the loop
					return;
				}
			}
		}
	}

}
