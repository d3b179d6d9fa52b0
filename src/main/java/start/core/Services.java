/*
 * Global static slots that hold one shared sound player, one image path builder and one task
 * queue.
 */
package start.core;

import unnamed.TaskQueue;

public final class Services
{
	public static SoundPlayer sound;
	public static ImagePath imagePath;
	public static TaskQueue tasks;
}
