/*
 * Plays one MIDI resource, /sound/<index>.mid, through an MMAPI Player and registers itself as the
 * player's listener, so that a looping play restarts from the beginning at end of media. Each
 * control method catches every exception, so calls on a player that failed to be created have no
 * effect, and getState then returns -1.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class MidiPlayer implements PlayerListener
{
	Player player;
	InputStream stream;
	boolean looping;
	
	public MidiPlayer(int index)
	{
		this.stream = getClass().getResourceAsStream("/sound/" + index + ".mid");				
		try
		{
			this.player = Manager.createPlayer(this.stream, "audio/midi");
			this.player.addPlayerListener(this);
		}
		catch (Exception e) {}
	}
	
	public void playerUpdate(Player player, String s, Object obj)
	{
		if (s == PlayerListener.END_OF_MEDIA && looping)
		{
			rewind();
			play(looping);
		}
	}
	
	public void play(boolean looping)
	{
		try
		{
			player.start();
			this.looping = looping;
		}
		catch (Exception e) { }
	}
	
	public void stop()
	{
		try
		{
			player.stop();
		}
		catch (Exception e)
		{
		}
	}
	
	public void close()
	{
		try
		{
			player.close();
		}
		catch (Exception e) {}
	}
	
	public int getState()
	{
		int state = -1;
		
		try
		{
			state = player.getState();
		}
		catch (Exception e) {}
		
		return state;
	}

	public void rewind()
	{
		try
		{
			player.setMediaTime(0);
		}
		catch (Exception e) {}
	}
	
}
