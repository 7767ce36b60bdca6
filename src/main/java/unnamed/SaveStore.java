/*
 * Wraps one RMS record store by name. Each public call opens the store and closes it before
 * returning, so no handle is held between calls. Failures come back as null, -1 or false rather
 * than as exceptions. getRecordCount returns the last count it read successfully, which is 0 until
 * one succeeds.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class SaveStore {


	private RecordStore store;
	private String name;
	private int cachedCount;

	public SaveStore(String name)
	{
		this.name = name;
	}

	/*
	 *     获取存档记录（RecordStore）的总数
	 */
	public final int getRecordCount()
	{
		try
		{
			if (open())
				cachedCount =  this.store.getNumRecords();
		}
		catch (RecordStoreNotOpenException e)
		{
			e.printStackTrace();
		}
		finally
		{
			close();
		}
		return cachedCount;
	}

	/**
	 * 读取存档内容
	 */
	public final byte[] readRecord(int recordId)
	{
		if (!open())
		{
			close();
			return null;
        }
        
        try
        {
            return this.store.getRecord(recordId);
        }
        catch (RecordStoreNotOpenException e)
        {
            return null;
        }
        catch (Exception ex)
        {
            return null;
        }
        finally
        {
            close();
        }
	}

	/**
	 * 向游戏的 RecordStore 中添加一条新的记录（存档信息），并返回分配的记录ID，失败时返回-1
	 */
	public final int addRecord(byte[] data)
	{
		//初始化（记录ID）
        int recordId = -1;

		if (!open()) { close(); return recordId; }

		try
		{
			// Data larger than the space left is not written, and the method returns -1.
			if (this.store.getSizeAvailable() >= data.length)
			{
				recordId = this.store.addRecord(data, 0, data.length);
			}
		} 
        catch (RecordStoreNotOpenException e)
        {
            recordId = -1;
        }
        catch (Exception ex)
        {
			recordId = -1;
		} 
        finally
        {
            close(); 
        }
        
		return recordId;
	}

	/**
	 * 向游戏的 RecordStore 中已经存在的记录（存档信息）重新写入数据，成功时返回true
	 */
	public final boolean writeRecord(int recordId, byte[] data)
	{

		if (!open())
		{
			return false;
		}
        
		try
		{
			this.store.setRecord(recordId, data, 0, data.length);
			return true;
		}
        catch (Exception ex)
        {
			return false;
        }
        finally
        {
			close();
        }
	}

	private boolean open()
	{
		// RMS store names are limited to 32 characters, so a longer name fails here before
		// openRecordStore is tried. close applies the same check.
		if (this.name.length() > 32)
			return false; //存档name长度限制
		try
		{
			// The true argument creates the store if it does not exist yet.
			this.store = RecordStore.openRecordStore(this.name, true);
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	private boolean close()
	{
		if (this.name.length() > 32)
			return false; //存档name长度限制
		try
		{
			this.store.closeRecordStore();
			this.store = null;
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}
}
