/*
 * Writes a Station into an Android Parcel and rebuilds it, field by field, in one fixed order that
 * read and write must both keep. Coordinates and family data go through their own wrapper classes,
 * and the family wrapper calls back into this one for related stations, so all three share one
 * IdentityCollection per top-level parcel. A station met a second time is written as its identity
 * int alone. When read meets that int again, it returns the instance it already built, so repeated
 * stations come back as one object.
 */
package il.co.calteto.rlive.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.ParcelerRuntimeException;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class Station$$Parcelable implements Parcelable, ParcelWrapper<Station> {

  private Station station;

  public Station$$Parcelable(Station station) {
    this.station = station;
  }

  @SuppressWarnings("unchecked")
  public static final Creator<Station$$Parcelable> CREATOR = new Creator<Station$$Parcelable>() {
    @Override
    public Station$$Parcelable createFromParcel(Parcel parcel) {
      return new Station$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public Station$$Parcelable[] newArray(int size) {
      return new Station$$Parcelable[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(station, parcel, flags, new IdentityCollection());
  }

  public static Station read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // A known identity returns the earlier instance; if that identity is still only reserved, the
    // object is mid-build, meaning a loop back into it, and reading cannot go on.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return identityMap.get(identity);
    }

    // The new station is put under a reserved key before its nested family data is read, then
    // under the parcel's identity once it is complete.
    int key = identityMap.reserve();
    Station station = new Station();
    identityMap.put(key, station);
    // Fields are read in exactly the order write emits them; moving one on either side shifts
    // every later value.
    station.nameEng = parcel.readString();
    station.pageSlug = parcel.readString();
    station.familyInfo = Station$FamilyInfo$$Parcelable.read(parcel, identityMap);
    station.name = parcel.readString();
    station.id = parcel.readInt();
    // A size of -1 stands for a null list. Each element is a flag int, followed by the value only
    // when the flag is not negative.
    int size = parcel.readInt();
    ArrayList<Integer> arrayList;
    if (size < 0) {
      arrayList = null;
    }
    else {
      arrayList = new ArrayList<Integer>(size);
      int workIdx = 0;
      for (; workIdx < size; workIdx ++) {
        arrayList.add(parcel.readInt() < 0 ? null : parcel.readInt());
      }
    }

    station.categories = arrayList;
    station.coordinatesInfo = Station$CoordinatesInfo$$Parcelable.read(parcel, identityMap);
    station.url = parcel.readString();
    station.picture = parcel.readString();
    identityMap.put(identity, station);
    return station;
  }

  public static void write(Station station, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(station);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(station));
      parcel.writeString(station.nameEng);
      parcel.writeString(station.pageSlug);
      Station$FamilyInfo$$Parcelable.write(station.familyInfo, parcel, flags, identityMap);
      parcel.writeString(station.name);
      parcel.writeInt(station.id);
      // Example: categories [5, null] are written as 2, 1, 5, -1; a null list is just -1.
      if (station.categories == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(station.categories.size());
        for (Integer integer : station.categories) {
          if (integer == null) {
            parcel.writeInt(-1);
          } else {
            parcel.writeInt(1);
            parcel.writeInt(integer);
          }
        }
      }
      Station$CoordinatesInfo$$Parcelable.write(station.coordinatesInfo, parcel, flags, identityMap);
      parcel.writeString(station.url);
      parcel.writeString(station.picture);
    }
  }

  @Override
  public Station getParcel() {
    return station;
  }
}
