/*
 * Writes a Station.FamilyInfo, holding a station's related podcasts and stations, into a Parcel
 * and rebuilds it. Podcasts go through Podcast$$Parcelable and stations through
 * Station$$Parcelable, both given the same IdentityCollection. Station's parcel code calls this
 * for its familyInfo, and this in turn reads and writes stations, so the two recurse through each
 * other. Identity ints end the recursion at instances already written in the parcel.
 */
package il.co.calteto.rlive.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.ParcelerRuntimeException;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class Station$FamilyInfo$$Parcelable implements Parcelable, ParcelWrapper<Station.FamilyInfo> {

  private Station.FamilyInfo familyInfo;

  public Station$FamilyInfo$$Parcelable(Station.FamilyInfo familyInfo) {
    this.familyInfo = familyInfo;
  }

  @SuppressWarnings("unchecked")
  public static final Creator<Station$FamilyInfo$$Parcelable> CREATOR = new Creator<Station$FamilyInfo$$Parcelable>() {
    @Override
    public Station$FamilyInfo$$Parcelable createFromParcel(Parcel parcel) {
      return new Station$FamilyInfo$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public Station$FamilyInfo$$Parcelable[] newArray(int size) {
      return new Station$FamilyInfo$$Parcelable[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(familyInfo, parcel, flags, new IdentityCollection());
  }

  public static Station.FamilyInfo read(Parcel parcel, IdentityCollection identityMap) {
    // A known identity returns the earlier instance; a still-reserved one belongs to an instance
    // whose build is unfinished, and the read throws.
    int id = parcel.readInt();
    if (identityMap.containsKey(id)) {
      if (identityMap.isReserved(id)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return identityMap.get(id);
    }

    // The family is registered before its stations are read, because those stations carry family
    // data of their own that is read with the same map.
    int key = identityMap.reserve();
    Station.FamilyInfo familyInfo = new Station.FamilyInfo();
    identityMap.put(key, familyInfo);
    // A count of -1 means a null list, unlike 0, which gives an empty one; podcasts must be read
    // before stations to match write.
    int podcastCount = parcel.readInt();
    ArrayList<Podcast> podcasts;
    if (podcastCount < 0) {
      podcasts = null;
    }
    else {
      podcasts = new ArrayList<Podcast>(podcastCount);
      int workIdx = 0;
      for (; workIdx < podcastCount; workIdx ++) {
        podcasts.add(Podcast$$Parcelable.read(parcel, identityMap));
      }
    }

    familyInfo.podcasts = podcasts;
    int stationCount = parcel.readInt();
    ArrayList<Station> stations;
    if (stationCount < 0) {
      stations = null;
    }
    else {
      stations = new ArrayList<Station>(stationCount);
      int workIdx = 0;
      for (; workIdx < stationCount; workIdx ++) {
        stations.add(Station$$Parcelable.read(parcel, identityMap));
      }
    }

    familyInfo.stations = stations;
    identityMap.put(id, familyInfo);
    return familyInfo;
  }

  public static void write(Station.FamilyInfo familyInfo, Parcel parcel, int flags, IdentityCollection identityMap) {
    int id = identityMap.getKey(familyInfo);
    if (id != -1) {
      parcel.writeInt(id);
    } else {
      parcel.writeInt(identityMap.put(familyInfo));
      // Example: two podcasts and a null station list are written as 2, podcast, podcast, -1.
      if (familyInfo.podcasts == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(familyInfo.podcasts.size());
        for (Podcast podcast : familyInfo.podcasts) {
          Podcast$$Parcelable.write(podcast, parcel, flags, identityMap);
        }
      }
      if (familyInfo.stations == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(familyInfo.stations.size());
        for (Station station : familyInfo.stations) {
          // The same IdentityCollection is passed down, so a repeated station is written only as its
          // identity int.
          Station$$Parcelable.write(station, parcel, flags, identityMap);
        }
      }
    }
  }

  @Override
  public Station.FamilyInfo getParcel() {
    return familyInfo;
  }
}
