/*
 * Writes a Category into an Android Parcel and rebuilds it, in the Parceler wrapper form. write
 * and read must handle the values in the same order: identity key, count, icon, id, title,
 * titleEng. An IdentityCollection gives each instance an integer key. An instance already written
 * is sent only as its key, and read returns the object it already built for a key, so repeated
 * references come back as one shared object.
 */
package il.co.calteto.rlive.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelerRuntimeException;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class Category$$Parcelable implements Parcelable, ParcelWrapper<Category> {
    private Category category;

    public Category$$Parcelable(Category category) {
        this.category = category;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(category, parcel, flags, new IdentityCollection());
    }

    public static void write(Category category, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for an instance not yet seen. A new instance gets a key from put, and
        // that key is written before its fields.
        int identity = identityMap.getKey(category);
        if(identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(category));
            parcel.writeInt(category.count);
            parcel.writeString(category.icon);
            parcel.writeInt(category.id);
            parcel.writeString(category.title);
            parcel.writeString(category.titleEng);
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Category getParcel() {
        return category;
    }

    /**
     * Each top-level createFromParcel uses a fresh IdentityCollection, so sharing by key only
     * holds within one write and its matching read.
     */
    public static final Creator<Category$$Parcelable> CREATOR = new Creator<Category$$Parcelable>() {
        @Override
        public Category$$Parcelable createFromParcel(Parcel parcel) {
            return new il.co.calteto.rlive.models.Category$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Category$$Parcelable[] newArray(int size) {
            return new il.co.calteto.rlive.models.Category$$Parcelable[size];
        }
    };

    public static Category read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A key that is still reserved belongs to an object whose fields are still being read, so
        // returning it would hand out a half-built instance; the read aborts instead.
        if(identityMap.containsKey(identity)) {
            if(identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return identityMap.get(identity);
            }
        } else {
            // The empty Category is held under a reserved key while its fields are read, and is
            // stored under the key from the parcel only after every field is set.
            int reservedIdentity = identityMap.reserve();
            il.co.calteto.rlive.models.Category category = new il.co.calteto.rlive.models.Category();
            identityMap.put(reservedIdentity, category);
            category.count = parcel.readInt();
            category.icon = parcel.readString();
            category.id = parcel.readInt();
            category.title = parcel.readString();
            category.titleEng = parcel.readString();
            identityMap.put(identity, category);
            return category;
        }
    }
}
