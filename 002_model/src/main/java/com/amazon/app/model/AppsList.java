package com.amazon.app.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.a.b.e_2;
import org.apache.a.b.f_2;

/**
 * A single required list of Application records. The field counts as set only while the list is
 * non-null.
 */
public class AppsList implements Serializable, Cloneable, e_2 {
    private static final org.apache.a.b.c.p STRUCT_DESC = new org.apache.a.b.c.p("LAppsList");
    private static final org.apache.a.b.c.d APPLICATIONS_FIELD_DESC = new org.apache.a.b.c.d("applications", (byte)15, (short)1);
    // Scheme factories keyed by the scheme type a protocol asks for.
    private static final Map<Class<? extends org.apache.a.b.d.a>, org.apache.a.b.d.b> schemes = new HashMap<Class<? extends org.apache.a.b.d.a>, org.apache.a.b.d.b>();
    public List<Application> applications;
    public static final Map<AppsListField, org.apache.a.b.b.b> metaDataMap;


    public AppsList() {
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through this object.
     */
    public AppsList(List<Application> applications) {
        this();
        this.applications = applications;
    }

    /**
     * Deep copy: each element is copied with new Application(...), so the copy and the source
     * share no mutable elements. An unset source gives an unset copy.
     */
    public AppsList(AppsList other) {
        if (other.isSetApplications()) {
            List<Application> __this__applications = new ArrayList();
            Iterator otherIterator = other.applications.iterator();

            while(otherIterator.hasNext()) {
                Application other_element = (Application)otherIterator.next();
                __this__applications.add(new Application(other_element));
            }

            this.applications = __this__applications;
        }

    }

    public AppsList deepCopy2() {
        return new AppsList(this);
    }

    @Override
    public void b() {
        this.applications = null;
    }

    /**
     * Returns 0 both for an unset list and for an empty one.
     */
    public int getApplicationsSize() {
        return this.applications == null ? 0 : this.applications.size();
    }

    /**
     * Returns null when the list is unset, not an empty iterator, so callers must check for null.
     */
    public Iterator<Application> applicationsIterator() {
        return this.applications == null ? null : this.applications.iterator();
    }

    /**
     * Creates the list on first use, so adding an element also makes the field set.
     */
    public void addToApplications(Application elem) {
        if (this.applications == null) {
            this.applications = new ArrayList();
        }

        this.applications.add(elem);
    }

    public List<Application> getApplications() {
        return this.applications;
    }

    /**
     * Keeps the reference and makes no copy. Passing null unsets the field.
     */
    public AppsList setApplications(List<Application> applications) {
        this.applications = applications;
        return this;
    }

    public void unsetApplications() {
        this.applications = null;
    }

    public boolean isSetApplications() {
        return this.applications != null;
    }

    public void setApplicationsIsSet(boolean value) {
        if (!value) {
            this.applications = null;
        }

    }

    /**
     * A null value unsets the list. Any non-null value must be a List, or the cast throws. Its
     * elements are not checked.
     */
    public void setFieldValue(AppsListField field, Object value) {
        switch(field) {
        case APPLICATIONS:
            if (value == null) {
                this.unsetApplications();
            } else {
                this.setApplications((List)value);
            }
        }

    }

    public Object getFieldValue(AppsListField field) {
        switch(field) {
        case APPLICATIONS:
            return this.getApplications();
        default:
            throw new IllegalStateException();
        }
    }

    public boolean isSetField(AppsListField field) {
        if (field == null) {
            throw new IllegalArgumentException();
        } else {
            switch(field) {
            case APPLICATIONS:
                return this.isSetApplications();
            default:
                throw new IllegalStateException();
            }
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        } else {
            return that instanceof AppsList ? this.equalsStruct((AppsList)that) : false;
        }
    }

    /**
     * Two unset lists are equal. Otherwise both lists must be set and equal under List.equals,
     * which depends on element order.
     */
    public boolean equalsStruct(AppsList that) {
        if (that == null) {
            return false;
        } else {
            boolean this_present_applications = this.isSetApplications();
            boolean that_present_applications = that.isSetApplications();
            if (this_present_applications || that_present_applications) {
                if (!this_present_applications || !that_present_applications) {
                    return false;
                }

                if (!this.applications.equals(that.applications)) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * A constant keeps hashCode consistent with equals, at the cost of putting every instance in
     * one hash bucket.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * An unset list sorts before a set one. Two set lists are then ordered by f_2.a.
     */
    public int compareFields(AppsList other) {
        if (!this.getClass().equals(other.getClass())) {
            return this.getClass().getName().compareTo(other.getClass().getName());
        } else {
            int lastComparison = 0;
            AppsList typedOther = other;
            lastComparison = Boolean.valueOf(this.isSetApplications()).compareTo(Boolean.valueOf(typedOther.isSetApplications()));
            if (lastComparison != 0) {
                return lastComparison;
            } else {
                if (this.isSetApplications()) {
                    lastComparison = f_2.a(this.applications, typedOther.applications);
                    if (lastComparison != 0) {
                        return lastComparison;
                    }
                }

                return 0;
            }
        }
    }

    public AppsList.AppsListField findField(int fieldId) {
        return AppsList.AppsListField.findByThriftId(fieldId);
    }

    @Override
    public void a(org.apache.a.b.c.j iprot) throws org.apache.a.b.l {
        schemes.get(iprot.F()).b().b(iprot, this);
    }

    @Override
    public void b(org.apache.a.b.c.j oprot) throws org.apache.a.b.l {
        schemes.get(oprot.F()).b().a(oprot, this);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("LAppsList(");
        boolean first = true;
        sb.append("applications:");
        if (this.applications == null) {
            sb.append("null");
        } else {
            sb.append(this.applications);
        }

        first = false;
        sb.append(")");
        return sb.toString();
    }

    public void validate() throws org.apache.a.b.l {
        if (this.applications == null) {
            throw new org.apache.a.b.c.k("Required field 'applications' was not present! Struct: " + this.toString());
        }
    }

    private void writeToObjectStream(ObjectOutputStream out) throws IOException {
        try {
            this.b(new org.apache.a.b.c.c(new org.apache.a.b.f.i(out)));
        } catch (org.apache.a.b.l te) {
            throw new IOException(te);
        }
    }

    /**
     * The struct is read into this object through the same scheme path used for the wire.
     */
    private void readFromObjectStream(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            this.a(new org.apache.a.b.c.c(new org.apache.a.b.f.i(in)));
        } catch (org.apache.a.b.l te) {
            throw new IOException(te);
        }
    }

    @Override
    public e_2 N() {
        return this.deepCopy2();
    }

    @Override
    public void a(org.apache.a.b.m field, Object value) {
        this.setFieldValue((AppsList.AppsListField)field, value);
    }

    @Override
    public Object a(org.apache.a.b.m field) {
        return this.getFieldValue((AppsList.AppsListField)field);
    }

    @Override
    public boolean b(org.apache.a.b.m field) {
        return this.isSetField((AppsList.AppsListField)field);
    }

    @Override
    public org.apache.a.b.m d(int fieldId) {
        return this.findField(fieldId);
    }

    @Override
    public int compareTo(Object other) {
        return this.compareFields((AppsList)other);
    }

    static {
        schemes.put(org.apache.a.b.d.d.class, new AppsList.AppsListTupleSchemeFactory());
        schemes.put(org.apache.a.b.d.c.class, new AppsList.AppsListStandardSchemeFactory());
        Map<AppsListField, org.apache.a.b.b.b> tmpMap = new EnumMap(AppsListField.class);
        // The element metadata ties the list's entries to Application.class.
        tmpMap.put(AppsList.AppsListField.APPLICATIONS, new org.apache.a.b.b.b("applications", (byte)1, new org.apache.a.b.b.d((byte)15, new org.apache.a.b.b.g((byte)12, Application.class))));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        org.apache.a.b.b.b.a(AppsList.class, metaDataMap);
    }

    public static enum AppsListField implements org.apache.a.b.m {
        APPLICATIONS((short)1, "applications");

        private static final Map<String, AppsList.AppsListField> BY_NAME = new HashMap();
        private final short thriftId;
        private final String fieldName;

        public static AppsList.AppsListField findByThriftId(int fieldId) {
            switch(fieldId) {
            case 1:
                return APPLICATIONS;
            default:
                return null;
            }
        }

        public static AppsList.AppsListField findByThriftIdOrThrow(int fieldId) {
            AppsList.AppsListField fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            } else {
                return fields;
            }
        }

        public static AppsList.AppsListField findByName(String name) {
            return (AppsList.AppsListField)BY_NAME.get(name);
        }

        private AppsListField(short thriftId, String fieldName) {
            this.thriftId = thriftId;
            this.fieldName = fieldName;
        }

        @Override
        public short a() {
            return this.thriftId;
        }

        @Override
        public String b() {
            return this.fieldName;
        }

        static {
            Iterator fieldIterator = EnumSet.allOf(AppsListField.class).iterator();

            while(fieldIterator.hasNext()) {
                AppsList.AppsListField field = (AppsList.AppsListField)fieldIterator.next();
                BY_NAME.put(field.b(), field);
            }

        }
    }

    /**
     * Writes the element count, then each element, with no field header. The list must be non-null
     * here, or size() throws NullPointerException, because this path does not call validate().
     */
    private static class AppsListTupleScheme extends org.apache.a.b.d.d<AppsList> {
        private AppsListTupleScheme() {
        }

        @Override
        public void a(org.apache.a.b.c.j prot, AppsList struct) throws org.apache.a.b.l {
            org.apache.a.b.c.q oprot = (org.apache.a.b.c.q)prot;
            oprot.a(struct.applications.size());
            for (Application elem : struct.applications) {
                elem.b(oprot);
            }
        }

        @Override
        public void b(org.apache.a.b.c.j prot, AppsList struct) throws org.apache.a.b.l {
            org.apache.a.b.c.q iprot = (org.apache.a.b.c.q)prot;
            // The element type is fixed rather than read from the stream, so reader and writer
            // must agree on it. The list is presized to the count that was read, which the stream
            // supplies.
            org.apache.a.b.c.f _list10 = new org.apache.a.b.c.f((byte)12, iprot.w());
            struct.applications = new ArrayList(_list10.b);

            for (int _i11 = 0; _i11 < _list10.b; ++_i11) {
                Application _elem12 = new Application();
                _elem12.a(iprot);
                struct.applications.add(_elem12);
            }

            // Marks the list as set even when the count was 0, so an empty list still counts as
            // present.
            struct.setApplicationsIsSet(true);
        }
    }

    private static class AppsListTupleSchemeFactory implements org.apache.a.b.d.b {
        private AppsListTupleSchemeFactory() {
        }

        public AppsList.AppsListTupleScheme newScheme() {
            return new AppsList.AppsListTupleScheme();
        }

        @Override
        public org.apache.a.b.d.a b() {
            return this.newScheme();
        }
    }

    private static class AppsListStandardScheme extends org.apache.a.b.d.c {
        private AppsListStandardScheme() {
        }

        /**
         * Stops at the header with type byte 0, then requires the list through validate(). A field
         * id other than 1, or id 1 with the wrong type byte, is skipped. If the field repeats, a
         * later list replaces the earlier one.
         */
        public void read(org.apache.a.b.c.j iprot, AppsList struct) throws org.apache.a.b.l {
            iprot.j();
            while (true) {
                org.apache.a.b.c.d schemeField = iprot.l();
                if (schemeField.b == 0) {
                    iprot.k();
                    struct.validate();
                    return;
                }
                switch (schemeField.c) {
                case 1:
                    if (schemeField.b == 15) {
                        // The list is presized from the count in the stream's header, and exactly
                        // that many elements are read before q() closes the list.
                        org.apache.a.b.c.f _list0 = iprot.p();
                        struct.applications = new ArrayList(_list0.b);
                        for (int _i2 = 0; _i2 < _list0.b; ++_i2) {
                            Application _elem1 = new Application();
                            _elem1.a(iprot);
                            struct.applications.add(_elem1);
                        }
                        iprot.q();
                        struct.setApplicationsIsSet(true);
                        break;
                    }
                    org.apache.a.b.c.m.a(iprot, schemeField.b);
                    break;
                default:
                    org.apache.a.b.c.m.a(iprot, schemeField.b);
                    break;
                }
                iprot.m();
            }
        }

        /**
         * validate() runs first, so a null list throws before anything is written, and the null
         * check that follows is then always true.
         */
        public void write(org.apache.a.b.c.j oprot, AppsList struct) throws org.apache.a.b.l {
            struct.validate();
            oprot.a(STRUCT_DESC);
            if (struct.applications != null) {
                oprot.a(APPLICATIONS_FIELD_DESC);
                // The count written must equal the number of elements that the loop writes,
                // because the reader trusts the count.
                oprot.a(new org.apache.a.b.c.f((byte)12, struct.applications.size()));
                for (Application _iter3 : struct.applications) {
                    _iter3.b(oprot);
                }
                oprot.f();
                oprot.c();
            }
            oprot.d();
            oprot.b();
        }

        @Override
        public void a(org.apache.a.b.c.j prot, e_2 struct) throws org.apache.a.b.l {
            this.write(prot, (AppsList)struct);
        }

        @Override
        public void b(org.apache.a.b.c.j prot, e_2 struct) throws org.apache.a.b.l {
            this.read(prot, (AppsList)struct);
        }
    }

    private static class AppsListStandardSchemeFactory implements org.apache.a.b.d.b {
        private AppsListStandardSchemeFactory() {
        }

        public AppsList.AppsListStandardScheme newScheme() {
            return new AppsList.AppsListStandardScheme();
        }

        @Override
        public org.apache.a.b.d.a b() {
            return this.newScheme();
        }
    }
}
