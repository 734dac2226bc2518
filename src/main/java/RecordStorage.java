/*
 * Saves and loads byte arrays as records of one named MIDP record store, opening the store for
 * each call and closing it before returning. save opens with creation allowed, then appends a
 * record when the id is past the record count and otherwise overwrites the record with that id;
 * load opens without creation and returns the record whose id equals the one asked for, or null.
 */
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStorage  {
    private RecordStore store;  
    String name;

    public RecordStorage(String storeName) {        
    	this.name = storeName;        
    }   
//    实现更新与保存	
    public boolean save(int id, byte[] bytes) {
        try {
        	//try to open the record store,若不存在需要创建。
            store = RecordStore.openRecordStore(name, true);//可以是读写
        } catch (RecordStoreException rse) {
        }
        
        if (store == null) {
            return false; //不能保存数据，只能返回
        }
        
        boolean saved = true;
        try {
			// In a new, empty store, save(1, ...) appends, and the record gets id 1.
			if (id > store.getNumRecords()) {// 记录不存在时新增
			    this.store.addRecord(bytes, 0, bytes.length); // offset = 0
			} else {
				// An id of 0 or below matches no record, so nothing is written and true is
				// returned.
				for (int i = 1; i <= store.getNumRecords(); i++) {	 								
					if (i == id) {													
						this.store.setRecord(i, bytes, 0, bytes.length);					
					}
				}
			}
		} catch (RecordStoreException e) {
			saved = false;
		}
        try {
			if (store != null) {
				store.closeRecordStore();
			}
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
        // Returns false when the store cannot be opened or the record cannot be written.
        return saved;
    }

    public byte[] load(int id) {
        try {
            store = RecordStore.openRecordStore(name, false);
        } catch (RecordStoreException rse) {
        }
        if (store == null) {
            return null;
        }
        byte[] b = null;
        boolean flag = false;
		try {
			for (int i = 1; i <= store.getNumRecords(); i++) {
				
				if (i == id) {
					b = store.getRecord(i);
					flag = true;
				}
			}
		} catch (RecordStoreException rse) {
		}
        try {
			if (store != null) {
				store.closeRecordStore();
			}
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		if (flag) {
			return b;
		} else {
			return null;
		}
    }
}
