package simple.output;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An open file that writes or reads booleans, ints and strings in order, as Data streams do. A
 * failed write is dropped and a failed read gives false, 0 or an empty string.
 */
public class File
{
	private DataInputStream pInput;
	private DataOutputStream pOutput;

	File(OutputStream pStream)
	{
		pOutput = new DataOutputStream(pStream);
	}

	File(InputStream pStream)
	{
		pInput = new DataInputStream(pStream);
	}

	public void writeBool(boolean bValue)
	{
		try { pOutput.writeBoolean(bValue); } catch (IOException e) { e.printStackTrace(); }
	}

	public void writeInt(int iValue)
	{
		try { pOutput.writeInt(iValue); } catch (IOException e) { e.printStackTrace(); }
	}

	public void writeString(String strValue)
	{
		try { pOutput.writeUTF(strValue); } catch (IOException e) { e.printStackTrace(); }
	}

	public boolean readBool()
	{
		try { return pInput.readBoolean(); } catch (IOException e) { return false; }
	}

	public int readInt()
	{
		try { return pInput.readInt(); } catch (IOException e) { return 0; }
	}

	public String readString()
	{
		try { return pInput.readUTF(); } catch (IOException e) { return ""; }
	}

	public void close()
	{
		try
		{
			if (pOutput != null)
				pOutput.close();
			if (pInput != null)
				pInput.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
