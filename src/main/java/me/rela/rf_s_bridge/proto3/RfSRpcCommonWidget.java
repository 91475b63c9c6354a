/*
 * Defines one protobuf message with an action enum in field 1 and a nested RfSRpc.RfS_Rpc in field
 * 2, along with its Actions enum, its Builder, its parser and the file descriptor they all resolve
 * against. Incoming bytes go through the static parseFrom overloads to PARSER, which fills a fresh
 * Builder with its tag-reading mergeFrom and returns buildPartial(). On output, writeTo and
 * getSerializedSize leave out action when it equals 0, and leave out rpc unless its presence bit
 * is set. The outer static block at the bottom assigns the descriptor statics that getDescriptor()
 * and the field accessor tables read.
 */
package me.rela.rf_s_bridge.proto3;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.RuntimeVersion;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class RfSRpcCommonWidget {

    /**
     * Only static members and nested types are used, so the private constructor keeps the outer
     * class from being instantiated.
     */
    private RfSRpcCommonWidget() {
    }

    /**
     * No extensions are declared here, so registering into a lite registry does nothing.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    /**
     * Forwards the full registry to the lite overload, so both entry points behave the same way
     * and do nothing.
     */
    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        registerAllExtensions(
                (ExtensionRegistryLite) registry);
    }

    /**
     * Read-only view shared by the message and its Builder, so callers can read action and rpc
     * from either one without building first.
     */
    public interface RfS_ActionsCommonWidgetOrBuilder extends
            // @@protoc_insertion_point(interface_extends:rf_s_bridge.RfS_ActionsCommonWidget)
            MessageOrBuilder {

        /**
         * <code>.rf_s_bridge.RfS_ActionsCommonWidget.Actions action = 1;</code>
         *
         * @return The enum numeric value on the wire for action.
         */
        int getActionValue();

        /**
         * <code>.rf_s_bridge.RfS_ActionsCommonWidget.Actions action = 1;</code>
         *
         * @return The action.
         */
        RfSRpcCommonWidget.RfS_ActionsCommonWidget.Actions getAction();

        /**
         * <code>.rf_s_bridge.RfS_Rpc rpc = 2;</code>
         *
         * @return Whether the rpc field is set.
         */
        boolean hasRpc();

        /**
         * <code>.rf_s_bridge.RfS_Rpc rpc = 2;</code>
         *
         * @return The rpc.
         */
        RfSRpc.RfS_Rpc getRpc();

        /**
         * <code>.rf_s_bridge.RfS_Rpc rpc = 2;</code>
         */
        RfSRpc.RfS_RpcOrBuilder getRpcOrBuilder();
    }

    /**
     * Protobuf type {@code rf_s_bridge.RfS_ActionsCommonWidget}
     */
    public static final class RfS_ActionsCommonWidget extends
            GeneratedMessage implements
            // @@protoc_insertion_point(message_implements:rf_s_bridge.RfS_ActionsCommonWidget)
            RfS_ActionsCommonWidgetOrBuilder {
        private static final long serialVersionUID = 0L;

        // Use RfS_ActionsCommonWidget.newBuilder() to construct.
        private RfS_ActionsCommonWidget(GeneratedMessage.Builder<?> builder) {
            // Field values are not taken here; Builder.buildPartial0 copies them afterwards, so
            // action_ stays 0 unless the builder had bit 0x1 set.
            super(builder);
            action_ = 0;
            // -1 means not yet computed; isInitialized stores 1 on its first call.
            memoizedIsInitialized = -1;
        }

        /**
         * In the shown code this constructor is used only for DEFAULT_INSTANCE, which has action 0
         * (MOMENT_BLOCK) and rpc null.
         */
        private RfS_ActionsCommonWidget() {
            memoizedIsInitialized = -1;
            action_ = 0;
        }

        /**
         * Reads a static of the outer class, so the outer static block that builds the descriptors
         * has run before this returns.
         */
        public static final Descriptors.Descriptor getDescriptor() {
            return RfSRpcCommonWidget.internal_static_rf_s_bridge_RfS_ActionsCommonWidget_descriptor;
        }

        /**
         * Each byte-based parseFrom overload delegates to PARSER; malformed input throws
         * InvalidProtocolBufferException with the partly read message attached.
         */
        public static RfS_ActionsCommonWidget parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RfS_ActionsCommonWidget parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RfS_ActionsCommonWidget parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RfS_ActionsCommonWidget parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RfS_ActionsCommonWidget parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RfS_ActionsCommonWidget parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Stream overloads go through parseWithIOException, so an I/O failure reaches the caller
         * as IOException.
         */
        public static RfS_ActionsCommonWidget parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessage
                    .parseWithIOException(PARSER, input);
        }

        public static RfS_ActionsCommonWidget parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessage.parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes, so several messages can
         * be read back to back from one stream.
         */
        public static RfS_ActionsCommonWidget parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessage
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static RfS_ActionsCommonWidget parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessage.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static RfS_ActionsCommonWidget parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessage
                    .parseWithIOException(PARSER, input);
        }

        public static RfS_ActionsCommonWidget parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessage.parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Shared immutable instance with every field at its default; getRpc() on it returns
         * RfS_Rpc's default instance because rpc_ is null.
         */
        public static RfS_ActionsCommonWidget getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Binds the accessor names listed in the outer static block to this message and Builder
         * class on first use, for reflective field access.
         */
        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return RfSRpcCommonWidget.internal_static_rf_s_bridge_RfS_ActionsCommonWidget_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            RfSRpcCommonWidget.RfS_ActionsCommonWidget.class, RfSRpcCommonWidget.RfS_ActionsCommonWidget.Builder.class);
        }

        /**
         * Presence bits of the built message: only bit 0x1 is used, and it means rpc was set. The
         * Builder uses a different layout, which buildPartial0 translates.
         */
        private int bitField0_;
        public static final int ACTION_FIELD_NUMBER = 1;
        /**
         * Kept as the raw wire number, so values with no Actions constant survive a parse and are
         * written back unchanged.
         */
        private int action_;

        /**
         * <code>.rf_s_bridge.RfS_ActionsCommonWidget.Actions action = 1;</code>
         *
         * @return The enum numeric value on the wire for action.
         */
        @Override
        public int getActionValue() {
            return action_;
        }

        /**
         * <code>.rf_s_bridge.RfS_ActionsCommonWidget.Actions action = 1;</code>
         *
         * @return The action.
         */
        @Override
        public RfSRpcCommonWidget.RfS_ActionsCommonWidget.Actions getAction() {
            // Maps the raw number to a constant; a number with no constant, such as 9, gives
            // UNRECOGNIZED instead of null.
            RfSRpcCommonWidget.RfS_ActionsCommonWidget.Actions result = RfSRpcCommonWidget.RfS_ActionsCommonWidget.Actions.forNumber(action_);
            return result == null ? RfSRpcCommonWidget.RfS_ActionsCommonWidget.Actions.UNRECOGNIZED : result;
        }

        public static final int RPC_FIELD_NUMBER = 2;
        /**
         * null in the default instance and whenever rpc was never set; the getters substitute
         * RfS_Rpc's default instance.
         */
        private RfSRpc.RfS_Rpc rpc_;

        /**
         * <code>.rf_s_bridge.RfS_Rpc rpc = 2;</code>
         *
         * @return Whether the rpc field is set.
         */
        @Override
        public boolean hasRpc() {
            // Presence comes from the bit and not from rpc_ != null, so an rpc set to an empty
            // message still counts as present and is written.
            return ((bitField0_ & 1) != 0);
        }

        /**
         * <code>.rf_s_bridge.RfS_Rpc rpc = 2;</code>
         *
         * @return The rpc.
         */
        @Override
        public RfSRpc.RfS_Rpc getRpc() {
            return rpc_ == null ? RfSRpc.RfS_Rpc.getDefaultInstance() : rpc_;
        }

        /**
         * <code>.rf_s_bridge.RfS_Rpc rpc = 2;</code>
         */
        @Override
        public RfSRpc.RfS_RpcOrBuilder getRpcOrBuilder() {
            return rpc_ == null ? RfSRpc.RfS_Rpc.getDefaultInstance() : rpc_;
        }

        private byte memoizedIsInitialized;

        @Override
        public final boolean isInitialized() {
            // Cache values: 1 means true, 0 means false and -1 means unknown. No field needs
            // checking, so the first call stores 1 and returns true.
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Implicit presence: an action equal to 0 is not written. The tag for field 1 as a
            // varint is (1 << 3) | 0 = 8, so MOMENT_REPORT goes out as the bytes 8, 1.
            if (action_ != RfSRpcCommonWidget.RfS_ActionsCommonWidget.Actions.MOMENT_BLOCK.getNumber()) {
                output.writeEnum(1, action_);
            }
            // rpc is written only when its bit is set: tag (2 << 3) | 2 = 18, then a length, then
            // the nested bytes. A present but empty rpc therefore costs two bytes, 18 and 0.
            if (((bitField0_ & 1) != 0)) {
                output.writeMessage(2, getRpc());
            }
            // Unknown fields collected while parsing are written last, so fields this code does
            // not know survive a round trip.
            getUnknownFields().writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // memoizedSize is -1 until the first computation; the message is immutable, so the
            // cached size stays valid.
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            // Uses the same skip rules as writeTo, so the size matches the bytes written. For
            // example, action MOMENT_REPORT with no rpc and no unknown fields gives 1 tag byte + 1
            // value byte = 2.
            if (action_ != RfSRpcCommonWidget.RfS_ActionsCommonWidget.Actions.MOMENT_BLOCK.getNumber()) {
                size += CodedOutputStream
                        .computeEnumSize(1, action_);
            }
            if (((bitField0_ & 1) != 0)) {
                size += CodedOutputStream
                        .computeMessageSize(2, getRpc());
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            // An object of another type is handed to the superclass comparison rather than
            // rejected outright.
            if (!(obj instanceof RfSRpcCommonWidget.RfS_ActionsCommonWidget)) {
                return super.equals(obj);
            }
            RfSRpcCommonWidget.RfS_ActionsCommonWidget other = (RfSRpcCommonWidget.RfS_ActionsCommonWidget) obj;

            // Compares raw numbers, so two messages holding the same unrecognized number are
            // equal.
            if (action_ != other.action_) return false;
            // Presence must match: an unset rpc and an rpc set to RfS_Rpc's default instance
            // compare unequal, since only the presence bit differs.
            if (hasRpc() != other.hasRpc()) return false;
            if (hasRpc()) {
                if (!getRpc()
                        .equals(other.getRpc())) return false;
            }
            // Unknown fields take part in equality, so two messages that differ only in unknown
            // data are not equal.
            if (!getUnknownFields().equals(other.getUnknownFields())) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // 0 means not yet computed, so a hash that really works out to 0 is recomputed on
            // every call.
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            // Mixes the descriptor, each field number and each value with fixed multipliers. rpc
            // contributes only when present, which keeps this consistent with equals.
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + ACTION_FIELD_NUMBER;
            hash = (53 * hash) + action_;
            if (hasRpc()) {
                hash = (37 * hash) + RPC_FIELD_NUMBER;
                hash = (53 * hash) + getRpc().hashCode();
            }
            hash = (29 * hash) + getUnknownFields().hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        @Override
        public RfSRpcCommonWidget.RfS_ActionsCommonWidget.Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Starts from the default instance; toBuilder recognizes DEFAULT_INSTANCE and returns an
         * empty Builder without merging.
         */
        public static RfSRpcCommonWidget.RfS_ActionsCommonWidget.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies prototype into a fresh builder through mergeFrom, so a zero action in prototype
         * leaves the builder's own 0 in place.
         */
        public static RfSRpcCommonWidget.RfS_ActionsCommonWidget.Builder newBuilder(RfSRpcCommonWidget.RfS_ActionsCommonWidget prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public RfSRpcCommonWidget.RfS_ActionsCommonWidget.Builder toBuilder() {
            // The default instance gets an empty Builder directly; any other instance is merged
            // field by field into a new one.
            return this == DEFAULT_INSTANCE
                    ? new RfSRpcCommonWidget.RfS_ActionsCommonWidget.Builder() : new RfSRpcCommonWidget.RfS_ActionsCommonWidget.Builder().mergeFrom(this);
        }

        @Override
        protected RfSRpcCommonWidget.RfS_ActionsCommonWidget.Builder newBuilderForType(
                AbstractMessage.BuilderParent parent) {
            // A builder with a parent passes its changes up through onChanged to the enclosing
            // builder that owns it.
            RfSRpcCommonWidget.RfS_ActionsCommonWidget.Builder builder = new RfSRpcCommonWidget.RfS_ActionsCommonWidget.Builder(parent);
            return builder;
        }

        /**
         * Protobuf type {@code rf_s_bridge.RfS_ActionsCommonWidget}
         */
        public static final class Builder extends
                GeneratedMessage.Builder<RfSRpcCommonWidget.RfS_ActionsCommonWidget.Builder> implements
                // @@protoc_insertion_point(builder_implements:rf_s_bridge.RfS_ActionsCommonWidget)
                RfSRpcCommonWidget.RfS_ActionsCommonWidgetOrBuilder {
            /**
             * Builder presence bits: 0x1 means action was assigned and 0x2 means rpc was assigned.
             * Unlike the message, the Builder gives action its own bit, so buildPartial0 knows
             * whether to copy it.
             */
            private int bitField0_;

            private int action_ = 0;

            public static final Descriptors.Descriptor getDescriptor() {
                return RfSRpcCommonWidget.internal_static_rf_s_bridge_RfS_ActionsCommonWidget_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return RfSRpcCommonWidget.internal_static_rf_s_bridge_RfS_ActionsCommonWidget_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                RfSRpcCommonWidget.RfS_ActionsCommonWidget.class, RfSRpcCommonWidget.RfS_ActionsCommonWidget.Builder.class);
            }

            // Construct using RfS_ActionsCommonWidget.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    AbstractMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                // The rpc field builder is created up front only when the runtime flag
                // alwaysUseFieldBuilders is on; otherwise it is created on the first getRpcBuilder
                // call or nested parse.
                if (GeneratedMessage
                        .alwaysUseFieldBuilders) {
                    getRpcFieldBuilder();
                }
            }

            @Override
            public RfSRpcCommonWidget.RfS_ActionsCommonWidget.Builder clear() {
                // super.clear() resets unknown fields, then both fields and their bits are reset;
                // a live rpc field builder is disposed and dropped, so later reads fall back to
                // rpc_.
                super.clear();
                bitField0_ = 0;
                action_ = 0;
                rpc_ = null;
                if (rpcBuilder_ != null) {
                    rpcBuilder_.dispose();
                    rpcBuilder_ = null;
                }
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return RfSRpcCommonWidget.internal_static_rf_s_bridge_RfS_ActionsCommonWidget_descriptor;
            }

            @Override
            public RfSRpcCommonWidget.RfS_ActionsCommonWidget getDefaultInstanceForType() {
                return RfSRpcCommonWidget.RfS_ActionsCommonWidget.getDefaultInstance();
            }

            @Override
            public RfSRpcCommonWidget.RfS_ActionsCommonWidget build() {
                // Adds a required-field check to buildPartial. With no required fields the check
                // always passes, so build never throws here.
                RfSRpcCommonWidget.RfS_ActionsCommonWidget result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public RfSRpcCommonWidget.RfS_ActionsCommonWidget buildPartial() {
                // The constructor does not copy field values; they are copied only when some bit
                // is set, so an untouched builder yields action 0 and no rpc.
                RfSRpcCommonWidget.RfS_ActionsCommonWidget result = new RfSRpcCommonWidget.RfS_ActionsCommonWidget(this);
                if (bitField0_ != 0) {
                    buildPartial0(result);
                }
                onBuilt();
                return result;
            }

            private void buildPartial0(RfSRpcCommonWidget.RfS_ActionsCommonWidget result) {
                // Translates builder bits into message bits. Builder 0x2 (rpc) becomes message
                // 0x1, and action needs no message bit because its presence is value != 0. For
                // example, bits 0x3 copy both fields and set result bit 0x1.
                int from_bitField0_ = bitField0_;
                if (((from_bitField0_ & 0x00000001) != 0)) {
                    result.action_ = action_;
                }
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000002) != 0)) {
                    // If a nested builder exists, its current content is built now, so later edits
                    // to that builder do not reach this result.
                    result.rpc_ = rpcBuilder_ == null
                            ? rpc_ : rpcBuilder_.build();
                    to_bitField0_ |= 0x00000001;
                }
                result.bitField0_ |= to_bitField0_;
            }

            @Override
            public RfSRpcCommonWidget.RfS_ActionsCommonWidget.Builder mergeFrom(Message other) {
                // Messages of the same type take the typed path; any other message falls back to
                // reflective merging in the superclass.
                if (other instanceof RfSRpcCommonWidget.RfS_ActionsCommonWidget) {
                    return mergeFrom((RfSRpcCommonWidget.RfS_ActionsCommonWidget) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public RfSRpcCommonWidget.RfS_ActionsCommonWidget.Builder mergeFrom(RfSRpcCommonWidget.RfS_ActionsCommonWidget other) {
                // Merging the default instance changes nothing, so it returns early and skips
                // onChanged.
                if (other == RfSRpcCommonWidget.RfS_ActionsCommonWidget.getDefaultInstance()) return this;
                // Only a non-zero action overwrites: merging a message whose action is
                // MOMENT_BLOCK (0) leaves this builder's action as it was.
                if (other.action_ != 0) {
                    setActionValue(other.getActionValue());
                }
                if (other.hasRpc()) {
                    // rpc is merged, not replaced, so the sub-fields set in the other rpc combine
                    // with this builder's existing rpc.
                    mergeRpc(other.getRpc());
                }
                this.mergeUnknownFields(other.getUnknownFields());
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // Nothing is required, so a builder is always ready to build.
                return true;
            }

            @Override
            public RfSRpcCommonWidget.RfS_ActionsCommonWidget.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // A null registry is rejected before any bytes are read.
                if (extensionRegistry == null) {
                    throw new NullPointerException();
                }
                try {
                    boolean done = false;
                    while (!done) {
                        // readTag returns 0 at end of input, which ends the loop; every other tag
                        // is the field number shifted left 3, ORed with the wire type.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Field 1 as a varint. The raw number is stored even when Actions has
                            // no constant for it, so getAction may then return UNRECOGNIZED.
                            case 8: {
                                action_ = input.readEnum();
                                bitField0_ |= 0x00000001;
                                break;
                            } // case 8
                            // Field 2, length-delimited, is parsed straight into the nested
                            // builder, so a second field 2 in the input merges into the first one
                            // rather than replacing it.
                            case 18: {
                                input.readMessage(
                                        getRpcFieldBuilder().getBuilder(),
                                        extensionRegistry);
                                bitField0_ |= 0x00000002;
                                break;
                            } // case 18
                            // Any other tag, including field 1 or 2 sent with the wrong wire type,
                            // is kept as an unknown field; parseUnknownField returns false only
                            // for an end-group tag, which stops reading.
                            default: {
                                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                    done = true; // was an endgroup tag
                                }
                                break;
                            } // default:
                        } // switch (tag)
                    } // while (!done)
                } catch (InvalidProtocolBufferException e) {
                    // Rethrows the underlying IOException when the parse error wraps one.
                    throw e.unwrapIOException();
                } finally {
                    // Runs even on failure, so fields read before the error stay in the builder
                    // and the parser can attach them to the exception.
                    onChanged();
                } // finally
                return this;
            }

            /**
             * <code>.rf_s_bridge.RfS_ActionsCommonWidget.Actions action = 1;</code>
             *
             * @return The enum numeric value on the wire for action.
             */
            @Override
            public int getActionValue() {
                return action_;
            }

            /**
             * <code>.rf_s_bridge.RfS_ActionsCommonWidget.Actions action = 1;</code>
             *
             * @param value The enum numeric value on the wire for action to set.
             * @return This builder for chaining.
             */
            public RfSRpcCommonWidget.RfS_ActionsCommonWidget.Builder setActionValue(int value) {
                // Accepts any int, including numbers with no Actions constant, and sets bit 0x1 so
                // buildPartial0 copies the value.
                action_ = value;
                bitField0_ |= 0x00000001;
                onChanged();
                return this;
            }

            /**
             * <code>.rf_s_bridge.RfS_ActionsCommonWidget.Actions action = 1;</code>
             *
             * @return The action.
             */
            @Override
            public RfSRpcCommonWidget.RfS_ActionsCommonWidget.Actions getAction() {
                // Applies the same mapping as the message getter to the builder's current number.
                RfSRpcCommonWidget.RfS_ActionsCommonWidget.Actions result = RfSRpcCommonWidget.RfS_ActionsCommonWidget.Actions.forNumber(action_);
                return result == null ? RfSRpcCommonWidget.RfS_ActionsCommonWidget.Actions.UNRECOGNIZED : result;
            }

            /**
             * <code>.rf_s_bridge.RfS_ActionsCommonWidget.Actions action = 1;</code>
             *
             * @param value The action to set.
             * @return This builder for chaining.
             */
            public RfSRpcCommonWidget.RfS_ActionsCommonWidget.Builder setAction(RfSRpcCommonWidget.RfS_ActionsCommonWidget.Actions value) {
                // Null is rejected here; UNRECOGNIZED is refused too, because its getNumber throws
                // IllegalArgumentException.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                action_ = value.getNumber();
                onChanged();
                return this;
            }

            /**
             * <code>.rf_s_bridge.RfS_ActionsCommonWidget.Actions action = 1;</code>
             *
             * @return This builder for chaining.
             */
            public RfSRpcCommonWidget.RfS_ActionsCommonWidget.Builder clearAction() {
                // Returns action to 0 with its bit cleared; 0 is also the value writeTo leaves
                // out.
                bitField0_ = (bitField0_ & ~0x00000001);
                action_ = 0;
                onChanged();
                return this;
            }

            /**
             * The Builder keeps rpc in one of two places: in rpc_ until a field builder is
             * requested, and from then on only in rpcBuilder_, with rpc_ set to null.
             */
            private RfSRpc.RfS_Rpc rpc_;
            private SingleFieldBuilder<
                    RfSRpc.RfS_Rpc, RfSRpc.RfS_Rpc.Builder, RfSRpc.RfS_RpcOrBuilder> rpcBuilder_;

            /**
             * <code>.rf_s_bridge.RfS_Rpc rpc = 2;</code>
             *
             * @return Whether the rpc field is set.
             */
            @Override
            public boolean hasRpc() {
                // Builder bit 0x2 tracks rpc; the built message uses bit 0x1 for the same field.
                return ((bitField0_ & 0x00000002) != 0);
            }

            /**
             * <code>.rf_s_bridge.RfS_Rpc rpc = 2;</code>
             *
             * @return The rpc.
             */
            @Override
            public RfSRpc.RfS_Rpc getRpc() {
                // Reads whichever storage is live; when neither holds a value it returns RfS_Rpc's
                // default instance, never null.
                if (rpcBuilder_ == null) {
                    return rpc_ == null ? RfSRpc.RfS_Rpc.getDefaultInstance() : rpc_;
                } else {
                    return rpcBuilder_.getMessage();
                }
            }

            /**
             * <code>.rf_s_bridge.RfS_Rpc rpc = 2;</code>
             */
            public RfSRpcCommonWidget.RfS_ActionsCommonWidget.Builder setRpc(RfSRpc.RfS_Rpc value) {
                // Without a field builder the value is stored directly, and a null value throws
                // NullPointerException here; with a field builder, the value replaces that
                // builder's message.
                if (rpcBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    rpc_ = value;
                } else {
                    rpcBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00000002;
                onChanged();
                return this;
            }

            /**
             * <code>.rf_s_bridge.RfS_Rpc rpc = 2;</code>
             */
            public RfSRpcCommonWidget.RfS_ActionsCommonWidget.Builder setRpc(
                    RfSRpc.RfS_Rpc.Builder builderForValue) {
                if (rpcBuilder_ == null) {
                    // The given builder is built at once, so later edits to builderForValue do not
                    // show up here.
                    rpc_ = builderForValue.build();
                } else {
                    rpcBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000002;
                onChanged();
                return this;
            }

            /**
             * <code>.rf_s_bridge.RfS_Rpc rpc = 2;</code>
             */
            public RfSRpcCommonWidget.RfS_ActionsCommonWidget.Builder mergeRpc(RfSRpc.RfS_Rpc value) {
                // If rpc is already set to a non-default message, value is merged into it through
                // the nested builder, which also moves storage into rpcBuilder_. Otherwise value
                // simply replaces rpc_; for example, merging into an unset rpc just stores value.
                if (rpcBuilder_ == null) {
                    if (((bitField0_ & 0x00000002) != 0)
                            && rpc_ != null
                            && rpc_ != RfSRpc.RfS_Rpc.getDefaultInstance()) {
                        getRpcBuilder().mergeFrom(value);
                    } else {
                        rpc_ = value;
                    }
                } else {
                    rpcBuilder_.mergeFrom(value);
                }
                if (rpc_ != null) {
                    bitField0_ |= 0x00000002;
                    onChanged();
                }
                return this;
            }

            /**
             * <code>.rf_s_bridge.RfS_Rpc rpc = 2;</code>
             */
            public RfSRpcCommonWidget.RfS_ActionsCommonWidget.Builder clearRpc() {
                // Clears presence and both storages; the disposed field builder is dropped, so the
                // next getRpcBuilder starts fresh from RfS_Rpc's default instance.
                bitField0_ = (bitField0_ & ~0x00000002);
                rpc_ = null;
                if (rpcBuilder_ != null) {
                    rpcBuilder_.dispose();
                    rpcBuilder_ = null;
                }
                onChanged();
                return this;
            }

            /**
             * <code>.rf_s_bridge.RfS_Rpc rpc = 2;</code>
             */
            public RfSRpc.RfS_Rpc.Builder getRpcBuilder() {
                // Marks rpc present even if the caller never edits it, so the built message then
                // writes an empty rpc field.
                bitField0_ |= 0x00000002;
                onChanged();
                return getRpcFieldBuilder().getBuilder();
            }

            /**
             * <code>.rf_s_bridge.RfS_Rpc rpc = 2;</code>
             */
            @Override
            public RfSRpc.RfS_RpcOrBuilder getRpcOrBuilder() {
                // Prefers the live field builder so callers see edits that are not yet built;
                // otherwise it falls back the same way getRpc does.
                if (rpcBuilder_ != null) {
                    return rpcBuilder_.getMessageOrBuilder();
                } else {
                    return rpc_ == null
                            ? RfSRpc.RfS_Rpc.getDefaultInstance() : rpc_;
                }
            }

            /**
             * <code>.rf_s_bridge.RfS_Rpc rpc = 2;</code>
             */
            private SingleFieldBuilder<
                    RfSRpc.RfS_Rpc, RfSRpc.RfS_Rpc.Builder, RfSRpc.RfS_RpcOrBuilder>
            getRpcFieldBuilder() {
                // Created lazily from the current value, after which rpc_ is set to null so
                // rpcBuilder_ becomes the single place rpc is held.
                if (rpcBuilder_ == null) {
                    rpcBuilder_ = new SingleFieldBuilder<>(getRpc(), getParentForChildren(), isClean());
                    rpc_ = null;
                }
                return rpcBuilder_;
            }
        }

        // @@protoc_insertion_point(class_scope:rf_s_bridge.RfS_ActionsCommonWidget)
        private static final RfSRpcCommonWidget.RfS_ActionsCommonWidget DEFAULT_INSTANCE;

        static {
            // At class load, checks that the protobuf runtime accepts the version numbers given
            // here; a mismatch makes class initialization fail.
            RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 26, 1, "",
                    RfS_ActionsCommonWidget.class.getName());
            // Created after the version check, so a rejected runtime never yields an instance.
            DEFAULT_INSTANCE = new RfSRpcCommonWidget.RfS_ActionsCommonWidget();
        }

        private static final Parser<RfS_ActionsCommonWidget>
                PARSER = new AbstractParser<RfS_ActionsCommonWidget>() {
            @Override
            public RfS_ActionsCommonWidget parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                // Parses into a fresh builder; on any error the partly built message is attached
                // to the exception through setUnfinishedMessage, so callers can inspect what was
                // read.
                Builder builder = newBuilder();
                try {
                    builder.mergeFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(builder.buildPartial());
                } catch (UninitializedMessageException e) {
                    // UninitializedMessageException is converted to
                    // InvalidProtocolBufferException, so parsePartialFrom fails with a single
                    // exception type.
                    throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
                } catch (IOException e) {
                    // Any other IOException is wrapped the same way, with the partial message
                    // attached.
                    throw new InvalidProtocolBufferException(e)
                            .setUnfinishedMessage(builder.buildPartial());
                }
                // Returns without an initialization check; this message has no required fields
                // anyway.
                return builder.buildPartial();
            }
        };

        public static Parser<RfS_ActionsCommonWidget> parser() {
            return PARSER;
        }

        @Override
        public Parser<RfS_ActionsCommonWidget> getParserForType() {
            return PARSER;
        }

        @Override
        public RfSRpcCommonWidget.RfS_ActionsCommonWidget getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Protobuf enum {@code rf_s_bridge.RfS_ActionsCommonWidget.Actions}
         */
        public enum Actions
                implements ProtocolMessageEnum {
            /**
             * <code>MOMENT_BLOCK = 0;</code>
             */
            MOMENT_BLOCK(0),
            /**
             * <code>MOMENT_REPORT = 1;</code>
             */
            MOMENT_REPORT(1),
            /**
             * <code>MOMENT_BLOCK_ALL = 2;</code>
             */
            MOMENT_BLOCK_ALL(2),
            /**
             * <code>FOLLOW_SUCCESS = 3;</code>
             */
            FOLLOW_SUCCESS(3),
            /**
             * <code>SHOW_IMAGE_BROWSE = 4;</code>
             */
            SHOW_IMAGE_BROWSE(4),
            /**
             * <code>GET_COMMENTS_AT_USERS = 5;</code>
             */
            GET_COMMENTS_AT_USERS(5),
            /**
             * UNRECOGNIZED stands for any wire number without a constant. It is declared last, so
             * the ordinals of the real constants line up with descriptor indices.
             */
            UNRECOGNIZED(-1),
            ;

            /**
             * <code>MOMENT_BLOCK = 0;</code>
             */
            public static final int MOMENT_BLOCK_VALUE = 0;
            /**
             * <code>MOMENT_REPORT = 1;</code>
             */
            public static final int MOMENT_REPORT_VALUE = 1;
            /**
             * <code>MOMENT_BLOCK_ALL = 2;</code>
             */
            public static final int MOMENT_BLOCK_ALL_VALUE = 2;
            /**
             * <code>FOLLOW_SUCCESS = 3;</code>
             */
            public static final int FOLLOW_SUCCESS_VALUE = 3;
            /**
             * <code>SHOW_IMAGE_BROWSE = 4;</code>
             */
            public static final int SHOW_IMAGE_BROWSE_VALUE = 4;
            /**
             * <code>GET_COMMENTS_AT_USERS = 5;</code>
             */
            public static final int GET_COMMENTS_AT_USERS_VALUE = 5;

            static {
                RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 26, 1, "",
                        Actions.class.getName());
            }

            @Override
            public final int getNumber() {
                // The -1 stored for UNRECOGNIZED is never handed out; asking for it throws.
                if (this == UNRECOGNIZED) {
                    throw new IllegalArgumentException(
                            "Can't get the number of an unknown enum value.");
                }
                return value;
            }

            /**
             * @param value The numeric wire value of the corresponding enum entry.
             * @return The enum associated with the given numeric wire value.
             * @deprecated Use {@link #forNumber(int)} instead.
             */
            @Deprecated
            public static Actions valueOf(int value) {
                // Gives the same result as forNumber, including null for unknown numbers.
                return forNumber(value);
            }

            /**
             * @param value The numeric wire value of the corresponding enum entry.
             * @return The enum associated with the given numeric wire value.
             */
            public static Actions forNumber(int value) {
                // Returns null, not UNRECOGNIZED, for numbers outside 0..5; for example,
                // forNumber(6) is null. The message and builder getters turn that null into
                // UNRECOGNIZED.
                switch (value) {
                    case 0:
                        return MOMENT_BLOCK;
                    case 1:
                        return MOMENT_REPORT;
                    case 2:
                        return MOMENT_BLOCK_ALL;
                    case 3:
                        return FOLLOW_SUCCESS;
                    case 4:
                        return SHOW_IMAGE_BROWSE;
                    case 5:
                        return GET_COMMENTS_AT_USERS;
                    default:
                        return null;
                }
            }

            public static Internal.EnumLiteMap<Actions>
            internalGetValueMap() {
                // Number-to-constant lookup that the runtime can use for enum values; it defers to
                // forNumber, so unknown numbers map to null.
                return internalValueMap;
            }

            private static final Internal.EnumLiteMap<
                    Actions> internalValueMap =
                    new Internal.EnumLiteMap<Actions>() {
                        @Override
                        public Actions findValueByNumber(int number) {
                            return Actions.forNumber(number);
                        }
                    };

            @Override
            public final Descriptors.EnumValueDescriptor
            getValueDescriptor() {
                // UNRECOGNIZED has no descriptor entry, so it throws instead of indexing past the
                // real values.
                if (this == UNRECOGNIZED) {
                    throw new IllegalStateException(
                            "Can't get the descriptor of an unrecognized enum value.");
                }
                // Indexes the descriptor values by ordinal, which works because the constants 0..5
                // are declared in the same order as the descriptor's values.
                return getDescriptor().getValues().get(ordinal());
            }

            @Override
            public final Descriptors.EnumDescriptor
            getDescriptorForType() {
                return getDescriptor();
            }

            public static final Descriptors.EnumDescriptor
            getDescriptor() {
                // Returns the enum descriptor at index 0 of the message's nested enum types.
                return RfSRpcCommonWidget.RfS_ActionsCommonWidget.getDescriptor().getEnumTypes().get(0);
            }

            /**
             * Cached copy of values(), indexed by descriptor index in valueOf; values() itself
             * returns a new array on each call.
             */
            private static final Actions[] VALUES = values();

            public static Actions valueOf(
                    Descriptors.EnumValueDescriptor desc) {
                // Rejects descriptors that belong to another enum type; index -1 maps to
                // UNRECOGNIZED and any other index to VALUES at that position.
                if (desc.getType() != getDescriptor()) {
                    throw new IllegalArgumentException(
                            "EnumValueDescriptor is not for this type.");
                }
                if (desc.getIndex() == -1) {
                    return UNRECOGNIZED;
                }
                return VALUES[desc.getIndex()];
            }

            private final int value;

            private Actions(int value) {
                this.value = value;
            }

            // @@protoc_insertion_point(enum_scope:rf_s_bridge.RfS_ActionsCommonWidget.Actions)
        }

    }

    /**
     * Assigned once in the static block below, from index 0 of the file's message types.
     */
    private static final Descriptors.Descriptor
            internal_static_rf_s_bridge_RfS_ActionsCommonWidget_descriptor;
    private static final
    GeneratedMessage.FieldAccessorTable
            internal_static_rf_s_bridge_RfS_ActionsCommonWidget_fieldAccessorTable;

    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }

    /**
     * Built from descriptorData in the static block below; getDescriptor() returns it to the
     * message and enum descriptor lookups.
     */
    private static Descriptors.FileDescriptor descriptor;

    static {
        // Runs the same runtime version check as the message and enum classes, here for the outer
        // class.
        RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 26, 1, "",
                RfSRpcCommonWidget.class.getName());
        // Serialized descriptor read by internalBuildGeneratedFileFrom; the field numbers and
        // names used elsewhere in this code have to agree with it.
        String[] descriptorData = {
                "\n\036rf_actions_common_widget.proto\022\013rf_s_" +
                        "bridge\032\rrf_grpc.proto\"\207\002\n\027RfS_ActionsCom" +
                        "monWidget\022<\n\006action\030\001 \001(\0162,.rf_s_bridge" +
                        ".RfS_ActionsCommonWidget.Actions\022!\n\003rpc\030" +
                        "\002 \001(\0132\024.rf_s_bridge.RfS_Rpc\"\212\001\n\007Actions\022\020" +
                        "\n\014MOMENT_BLOCK\020\000\022\021\n\rMOMENT_REPORT\020\001\022\024\n\020M" +
                        "OMENT_BLOCK_ALL\020\002\022\022\n\016FOLLOW_SUCCESS\020\003\022\025\n" +
                        "\021SHOW_IMAGE_BROWSE\020\004\022\031\n\025GET_COMMENTS_AT" +
                        "_USERS\020\005B0\n\032me.rela.rf_s_bridge.proto3B\022R" +
                        "fSRpcCommonWidgetb\006proto3"
        };
        // Resolves against RfSRpc's file descriptor, which supplies the type of field 2.
        descriptor = Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[]{
                                RfSRpc.getDescriptor(),
                        });
        // Message descriptor at index 0 of the file's message types; the message class and its
        // Builder read it through their getDescriptor methods.
        internal_static_rf_s_bridge_RfS_ActionsCommonWidget_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // The names map to the getAction, getRpc and related accessors by reflection, and their
        // order follows the descriptor's field order: action first, rpc second.
        internal_static_rf_s_bridge_RfS_ActionsCommonWidget_fieldAccessorTable = new
                GeneratedMessage.FieldAccessorTable(
                internal_static_rf_s_bridge_RfS_ActionsCommonWidget_descriptor,
                new String[]{"Action", "Rpc",});
        // Resolves features once every descriptor is in place, before any message is used.
        descriptor.resolveAllFeaturesImmutable();
        // Touches RfSRpc's descriptor again so that class is initialized by the time this block
        // finishes.
        RfSRpc.getDescriptor();
    }

    // @@protoc_insertion_point(outer_class_scope)
}
