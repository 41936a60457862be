/*
 * Reads the device phone book through ContactsContract and builds one NamedItem per usable phone
 * number in the contacts Vector. loadAllContacts2 walks a RawContacts cursor and a
 * RawContactsEntity cursor side by side, both ordered by raw contact id, collecting each contact's
 * name and numbers, cleaning the numbers and dropping duplicates. contactList and contactIterator
 * are views over that same Vector and share one position field, so overlapping iterations move
 * each other's position. getContactPhotoPath separately saves one contact's photo to internal
 * storage.
 */
package obfuscated;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Vector;

public class NativeContactsReader {
   public static NativeContactsReader instance;
   /**
    * next returns null instead of throwing once the position reaches the end or the Vector is
    * null.
    */
   public final RecordIterator contactIterator = new RecordIterator() {
      @Override
      public Object next() {
         if (NativeContactsReader.this.contacts != null && NativeContactsReader.this.iteratorPosition < NativeContactsReader.this.contacts.size()) {
            return NativeContactsReader.this.contacts.get(NativeContactsReader.this.iteratorPosition++);
         }

         return null;
      }

      @Override
      public boolean hasNext() {
         if (NativeContactsReader.this.contacts != null) {
            return NativeContactsReader.this.iteratorPosition < NativeContactsReader.this.contacts.size();
         }

         return false;
      }

      // Besides rewinding, reset empties the contacts Vector, so contactList.size() is 0 until the
      // next load.
      @Override
      public void reset() {
         NativeContactsReader.this.iteratorPosition = 0;
         if (NativeContactsReader.this.contacts != null) {
            NativeContactsReader.this.contacts.clear();
         }
      }
   };
   /**
    * clear here does nothing; the list is emptied by clearContacts or by the iterator's reset.
    */
   public final MemberCollection contactList = new MemberCollection() {
      @Override
      public void clear() {
      }

      @Override
      public Object get(int index) {
         // An index at or past size gives null. A negative index reaches Vector.get, which throws.
         Object item;
         if (NativeContactsReader.this.contacts != null && index < NativeContactsReader.this.contacts.size()) {
            item = NativeContactsReader.this.contacts.get(index);
         } else {
            item = null;
         }

         return item;
      }

      @Override
      public RecordIterator iterator() {
         // Rewinds the shared position and returns the single iterator object, so every caller
         // gets the same instance.
         NativeContactsReader.this.iteratorPosition = 0;
         return NativeContactsReader.this.contactIterator;
      }

      @Override
      public int size() {
         int size;
         if (NativeContactsReader.this.contacts != null) {
            size = NativeContactsReader.this.contacts.size();
         } else {
            size = 0;
         }

         return size;
      }
   };
   /**
    * Index of the next element the iterator returns. iterator() and reset() set it back to 0.
    */
   private int iteratorPosition;
   /**
    * The most recent cursors are kept in fields so loadAllContacts2's finally block can close
    * them.
    */
   public Cursor contactsCursor;
   public Context context;
   public Vector<NamedItem> contacts;
   public Cursor rawEntityCursor;
   public ContentResolver resolver;

   /**
    * The content resolver comes from UIController's app context, which therefore has to exist
    * before the first getInstance.
    */
   public NativeContactsReader() {
      this.context = null;
      this.contacts = null;
      this.resolver = null;
      this.context = UIController.getInstance().getAppContext();
      this.contacts = new Vector<>();
      this.resolver = this.context.getContentResolver();
   }

   public static Vector getContacts(NativeContactsReader reader) {
      return reader.contacts;
   }

   public static RecordIterator getContactIterator(NativeContactsReader reader) {
      return reader.contactIterator;
   }

   /**
    * Creates one reader on the first call and returns it afterwards. No locking is done.
    */
   public static NativeContactsReader getInstance() {
      NativeContactsReader reader;
      if (instance == null) {
         reader = new NativeContactsReader();
         instance = reader;
      } else {
         reader = instance;
      }

      return reader;
   }

   /**
    * Returns only raw contacts that are not deleted, ordered by _id. Exceptions are logged, not
    * thrown, and on failure null is returned.
    */
   public final Cursor queryRawContacts() {
      // Cleared first so a failed query returns null rather than an earlier cursor.
      this.contactsCursor = null;
      try {
         this.contactsCursor = this.resolver.query(ContactsContract.RawContacts.CONTENT_URI, null, "deleted = 0", null, "_id");
      } catch (SecurityException e) {
         // Shown when the contacts permission is missing. A duration of 0 is Toast.LENGTH_SHORT.
         Toast.makeText(this.context, "Contacts Permission in settings is disabled", 0).show();
         Logger2.debug("NativeContactsReader", "getContactList SecurityException" + e.toString());
         e.printStackTrace();
      } catch (RuntimeException e) {
         e.printStackTrace();
      } catch (Error e) {
         e.printStackTrace();
      }

      return this.contactsCursor;
   }

   public void clearContacts() {
      Vector<NamedItem> list = this.contacts;
      if (list != null) {
         list.clear();
      }

   }

   /**
    * Returns null for a null or empty id, when the raw contact has no photo row, or when saving
    * fails. Otherwise it returns the saved file's name, which is the current time in milliseconds
    * as decimal text. The data15 photo blob is decoded, compressed, then written.
    */
   public String getContactPhotoPath(String rawContactId) {
      Logger2.debug("NativeContactsReader", "NC Enterning getImagePath for id:: " + rawContactId);
      String imageName = null;
      if (rawContactId != null && !rawContactId.isEmpty()) {
         Cursor cursor = this.resolver.query(ContactsContract.Data.CONTENT_URI, new String[]{"data15"}, "raw_contact_id=? AND mimetype =?", new String[]{rawContactId, "vnd.android.cursor.item/photo"}, null);
         if (cursor.moveToFirst()) {
            Logger2.debug("NativeContactsReader", "NC img_is available for " + rawContactId);
            byte[] photo = cursor.getBlob(0);
            InputStream stream = new ByteArrayInputStream(photo);
            Bitmap bitmap = BitmapFactory.decodeStream(stream);

            try {
               stream.close();
            } catch (IOException e) {
               Logger2.error("NativeContactsReader", "get_image_name IOException" + e.getMessage());
            }

            try {
               // If compression throws, the decoded bitmap is saved uncompressed.
               bitmap = CallWindowController.getInstance().getCompressedImage2(bitmap);
            } catch (Exception e) {
               Logger2.debug("NativeContactsReader", "---" + e.getMessage());
            }

            String fileName = "" + System.currentTimeMillis();
            if (ImageUtils.saveToInternalStorage2(bitmap, fileName) != null) {
               imageName = fileName;
            } else {
               Logger2.debug("NativeContactsReader", "Not able to save img_is available for " + rawContactId);
            }
         } else {
            Logger2.error("NativeContactsReader", "Photo thumbnail not found for the given raw contact id.");
         }

         cursor.close();
      }

      return imageName;
   }

   /**
    * Synchronized so two loads cannot interleave on the shared Vector and cursor fields. It
    * rebuilds the list from scratch and returns contactList in every path, which is empty when the
    * query fails or the phone book is empty.
    */
   public synchronized MemberCollection loadAllContacts2() {
      Logger2.debug("NativeContactsReader", "------ loadAllContacts Enter----------");

      try {
         this.contacts.clear();
         Vector<String> numbers = new Vector<>();
         // Keys are the cleaned number followed by the name. The same number under the same name
         // across raw contacts is stored once, while the same number under different names is kept
         // for each name.
         HashSet<String> seenEntries = new HashSet<>();
         this.contactsCursor = this.queryRawContacts();
         // Projection indexes used below: 0 is data_id, 1 is mimetype, 2 is data1, and 8 is _id,
         // which in this table is the raw contact id.
         this.rawEntityCursor = this.resolver.query(ContactsContract.RawContactsEntity.CONTENT_URI, new String[]{"data_id", "mimetype", "data1", "data2", "data3", "data5", "is_primary", "data15", "_id"}, "deleted = 0", null, "_id");
         if (this.contactsCursor == null) {
            Logger2.debug("NativeContactsReader", "loadAllContacts() mContactListCursor is null returning");
            // Closed here because this early return comes before the try whose finally closes the
            // cursors.
            if (this.rawEntityCursor != null) {
               this.rawEntityCursor.close();
            }
            return this.contactList;
         }

         this.contactsCursor.moveToFirst();
         this.rawEntityCursor.moveToFirst();

         try {
            if (this.contactsCursor.getCount() == 0) {
               Logger2.debug("NativeContactsReader", "No Contacts in Native Phone Book");
               return this.contactList;
            }

            Logger2.debug("NativeContactsReader", "Load all Contacts:BEGIN");
            int count = this.contactsCursor.getCount();
            Logger2.debug("NativeContactsReader", "totalNoOfContacts = " + count);
            int index = 0;

            // Each pass handles one raw contact and moves contactsCursor one row forward at the
            // end.
            while(index < count) {
               String contactId = this.contactsCursor.getString(this.contactsCursor.getColumnIndex("_id"));
               String name = null;

               // Both cursors are sorted by raw contact id; skip ahead to this contact's entity rows
               while(!this.rawEntityCursor.getString(8).equals(contactId) && !this.rawEntityCursor.isLast()) {
                  this.rawEntityCursor.moveToNext();
               }

               // Consumes this contact's entity rows. The isLast break keeps the cursor on a
               // readable row instead of moving past the final one.
               while(this.rawEntityCursor.getString(8).equals(contactId)) {
                  // A null data_id marks a raw contact with no data rows, which adds nothing.
                  if (!this.rawEntityCursor.isNull(0)) {
                     String mimeType = this.rawEntityCursor.getString(1);
                     String data = this.rawEntityCursor.getString(2);
                     this.rawEntityCursor.getString(3);
                     // A structured-name row gives the display name in data1. If there are
                     // several, the last non-null one wins.
                     if (mimeType.equals("vnd.android.cursor.item/name")) {
                        if (this.rawEntityCursor.getString(2) != null) {
                           name = this.rawEntityCursor.getString(2);
                        }
                     } else if (data != null && !data.equals("") && mimeType.equals("vnd.android.cursor.item/phone_v2")) {
                        numbers.add(data);
                     }
                  }

                  if (this.rawEntityCursor.isLast()) {
                     break;
                  }

                  this.rawEntityCursor.moveToNext();
               }

               // One NamedItem is made per number, so a contact with two numbers gives two entries
               // sharing a name and label.
               for(int numberIndex = 0; numberIndex < numbers.size(); numberIndex++) {
                  String number = numbers.elementAt(numberIndex);
                  NamedItem item = new NamedItem();
                  if (number != null) {
                     number.contains("*");
                     // Length is checked on the raw text before cleaning. "(555) 123-4567" has 14
                     // characters, passes, and becomes "5551234567". Anything under 7 or over 18
                     // characters is dropped.
                     if (number.length() <= 18 && number.length() >= 7) {
                        ContactNumber contactNumber = new ContactNumber();
                        String digits = number.replace(" ", "").replace("(", "").replace(")", "").replace("-", "").replace("/", "").replace(".", "");
                        contactNumber.setNumber(digits);
                        // add returns false for a key already seen, and the item is then built but
                        // not stored. A null name makes the key end in "null".
                        boolean added = seenEntries.add(digits + name);
                        item.addCallback(contactNumber);
                        // A null name or a single space is stored as an empty name.
                        if (name != null && !name.equals(" ")) {
                           item.setName(name);
                        } else {
                           item.setName("");
                        }

                        // The label carries the raw contact id.
                        item.setLabel(contactId);
                        Vector<NamedItem> list = this.contacts;
                        if (list != null && added) {
                           list.add(item);
                        }
                     }
                  }
               }

               // Cleared so one contact's numbers do not carry over to the next.
               numbers.clear();
               this.contactsCursor.moveToNext();
               ++index;
            }

            Logger2.debug("NativeContactsReader", "Load all Contacts:END = " + this.contacts.size());
            this.rawEntityCursor.close();
            this.contactsCursor.close();
            seenEntries.clear();
         } catch (Exception e) {
            Logger2.debug("NativeContactsReader", " Generic Exception in Load All Contacts in Pim Wrapper ....." + e.toString());
            this.rawEntityCursor.close();
            this.contactsCursor.close();
         } finally {
            Logger2.debug("NativeContactsReader", " In finally block closing the cursors if not closed");
            if (this.rawEntityCursor != null && !this.rawEntityCursor.isClosed()) {
               this.rawEntityCursor.close();
            }

            if (this.contactsCursor != null && !this.contactsCursor.isClosed()) {
               this.contactsCursor.close();
            }
         }

         Logger2.debug("NativeContactsReader", "------ loadAllContacts Exit----------");
      } catch (Exception e) {
         Logger2.debug("NativeContactsReader", " Generic Exception in Load All Contacts in Pim Wrapper ....." + e.toString());
         e.printStackTrace();
      }

      return this.contactList;
   }
}
